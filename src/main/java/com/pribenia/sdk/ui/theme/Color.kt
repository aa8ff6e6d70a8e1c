/*
 * Defines fully opaque ARGB colors that MegaSDKLightColorScheme and ThemeTypography assign to
 * Material 3 color and text roles.
 */
package com.pribenia.sdk.ui.theme

import androidx.compose.ui.graphics.Color

val color1 = Color(0xFFFD86A6)
val MainColor2 = Color(0xFFEA6A8E)
val color3 = Color(0xFF867A7C)
val color4 = Color(0xFFFFFFFF)
val color5 = Color(0xFFC5BBBE)
val Color6 = Color(0xFFB1A6A9)
val Color7 = Color(0xFF7AB587)
val color8 = Color(0xFFFF3C78)

// color3 at 0x40 alpha
val color3A40 = Color(0x40867A7C)

val colorD2CBCD = Color(0xFFd2cbcd)
