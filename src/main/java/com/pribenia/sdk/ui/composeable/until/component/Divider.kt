/*
 * Draws a thin horizontal divider line in the theme colour color5.
 */
package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pribenia.sdk.ui.theme.color5

@Composable
fun AppDivider(modifier: Modifier = Modifier) {
    // The caller's modifier passes through unchanged, so only the colour is fixed here.
    HorizontalDivider(
        modifier = modifier,
        color = color5
    )
}
