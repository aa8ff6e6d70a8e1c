/*
 * Renders one member entry as a rounded, clickable row with an optional icon and a label resolved
 * through the current Context. When the entry is disabled, clicks are switched off and a
 * translucent overlay of the same shape dims the row. The outer Box lets that overlay take the
 * row's size.
 */
package com.pribenia.sdk.ui.composeable.member.until

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.presentation.util.MemberItem
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.itemBg
import com.pribenia.sdk.ui.theme.color3

@Composable
fun MemberItemView(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 20.dp,
    verticalPadding: Dp = 12.dp,
    enabled: Boolean = true,
    item: MemberItem,
    onClick: () -> Unit
) {
    // Needed to turn item.text into a string below.
    val context = LocalContext.current
    Box(modifier = modifier) {
        // Clipping comes before clickable, so the press indication stays inside the 12 dp corners.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickable(enabled = enabled, onClick = onClick)
                .itemBg(
                    horizontalPadding = horizontalPadding,
                    verticalPadding = verticalPadding
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without an icon resource, neither the image nor its 10 dp gap is drawn.
            item.iconRes?.let { iconRes ->
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(10.dp))
            }
            BodyMediumText(text = item.text.asString(context))
        }

        // The overlay fills the Box that the row sizes and uses the same clip, so the 30% color3
        // tint stays within the rounded corners.
        if (!enabled) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .matchParentSize()
                    .background(color3.copy(0.3f))
            )
        }
    }
}
