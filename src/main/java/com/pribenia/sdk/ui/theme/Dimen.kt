/*
 * Groups dp size constants; normalButtonWidth stays 372 dp regardless of screen width.
 */
package com.pribenia.sdk.ui.theme

import androidx.compose.ui.unit.dp

object Dimen {
    val normalButtonWidth = 372.dp
}
