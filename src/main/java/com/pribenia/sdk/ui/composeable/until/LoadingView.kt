/*
 * Wraps Material 3's indeterminate CircularProgressIndicator in a Box. By default it takes the
 * color from MaterialTheme's primary, read during composition.
 */
package com.pribenia.sdk.ui.composeable.until

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A spinner centred in [modifier]'s bounds.
 */
@Composable
fun LoadingView(color: Color = MaterialTheme.colorScheme.primary, modifier: Modifier = Modifier) {
    // With the default Modifier the Box only wraps the indicator, so the centring has a visible
    // effect only when the caller gives the Box a larger size.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = color)
    }
}
