/*
 * Draws a drawable resource as a decorative icon, with no content description, stretched to a
 * fixed size.
 */
package com.pribenia.sdk.ui.composeable.member.until

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun MemberIcon(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int
) {
    // The 1 dp padding comes before the size, so the icon takes 26 by 26 dp overall. The image is
    // stretched, ignoring its aspect ratio, to fill the inner 24 by 24 dp.
    Image(
        painter = painterResource(iconRes),
        contentDescription = null,
        modifier = modifier
            .padding(1.dp)
            .width(24.dp)
            .height(24.dp),
        contentScale = ContentScale.FillBounds
    )
}
