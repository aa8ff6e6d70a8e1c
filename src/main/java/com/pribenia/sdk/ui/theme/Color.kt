package com.pribenia.sdk.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Values are 0xAARRGGBB. The leading 0xFF byte makes each color fully opaque.
 */
val MainColor1 = Color(0xFFFD86A6)
val MainColor2 = Color(0xFFEA6A8E)
val Color3 = Color(0xFF867A7C)
val Color4 = Color(0xFFFFFFFF)
val Color5 = Color(0xFFC5BBBE)
val Color6 = Color(0xFFB1A6A9)
val Color7 = Color(0xFF7AB587)
val Color8 = Color(0xFFFF3C78)

// Color3 at 0x40 alpha
val Color3A40 = Color(0x40867A7C)

val ColorD2CBCD = Color(0xFFd2cbcd)
