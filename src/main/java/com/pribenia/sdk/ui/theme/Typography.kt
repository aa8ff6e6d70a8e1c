package com.pribenia.sdk.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Styles not listed keep their Material 3 defaults. Each listed style sets color3, so Text using
 * it ignores LocalContentColor.
 */
val ThemeTypography = Typography(
    displaySmall = TextStyle(
        color = color3,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = MyTypography.fontFamilyNotoSans,
    ),
    bodyMedium = TextStyle(
        color = color3,
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = MyTypography.fontFamilyNotoSans,
        letterSpacing = 0.45.sp,
    ),
    labelMedium = TextStyle(
        color = color3,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = MyTypography.fontFamilyNotoSans,
        letterSpacing = 0.45.sp,
    ),
    titleMedium = TextStyle(
        color = color3,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = MyTypography.fontFamilyNotoSans,
        letterSpacing = 4.5.sp,
    ),
)
