/*
 * Module-internal font families: platform sans-serif, used by ThemeTypography, and one family from
 * a bundled font resource.
 */
package com.pribenia.sdk.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.pribenia.sdk.R

internal object MyTypography {
    val fontFamilyNotoSans = FontFamily.SansSerif
    val fontFamilyChappa = FontFamily(
        Font(R.font.chappa_black)
    )
}
