/*
 * Supplies Compose layout wrappers: two full-screen surfaces painted with color4, two top-aligned
 * columns that cap width and add padding, and a modifier that styles an item as a rounded card.
 * The surfaces set the background, the columns bound content width, and itemBg decorates single
 * elements.
 */
package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.theme.color3A40
import com.pribenia.sdk.ui.theme.color4
import com.pribenia.sdk.ui.theme.color5

@Composable
fun MegaSurfaceLazyColumn(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Surface(modifier = modifier.fillMaxSize(), color = color4) {
        // All content sits in one lazy item, so it scrolls as a single block and none of it is
        // composed lazily; the inner Column supplies the ColumnScope that content needs.
        LazyColumn {
            item { Column { content() } }
        }
    }
}

@Composable
fun MegaSurface(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Surface(modifier = modifier.fillMaxSize(), color = color4) {
        // Unlike MegaSurfaceLazyColumn, nothing here scrolls, so content taller than the surface
        // does not scroll into view.
        Column(modifier = Modifier.fillMaxSize()) { content() }
    }
}

@Composable
fun NormalColumn(
    modifier: Modifier = Modifier,
    verticalPadding: Dp = 20.dp,
    horizontalPadding: Dp = 24.dp,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit
) {
    // widthIn comes before padding, so the cap includes the padding: with the defaults, content is
    // at most 372 - 2 * 24 = 324.dp wide.
    Column(
        modifier
            .widthIn(max = 372.dp)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment,
        content = content
    )
}

@Composable
fun LandingColumn(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 24.dp,
    verticalPadding: Dp = 20.dp,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    content: @Composable ColumnScope.() -> Unit
) {
    // With the default padding, content is at most 552 - 48 = 504.dp wide. horizontalPadding
    // precedes verticalPadding here, the reverse of NormalColumn, so positional arguments do not
    // carry over.
    Column(
        modifier
            .widthIn(max = 552.dp)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment,
        content = content
    )
}

fun Modifier.itemBg(horizontalPadding: Dp = 20.dp, verticalPadding: Dp = 12.dp): Modifier {
    return composed {
        // Order matters: the shadow is drawn first, then the border and fill use the same 12.dp
        // rounded shape, and padding comes last so it insets content inside the card.
        shadow(
            elevation = 2.dp,
            ambientColor = color3A40,
            spotColor = color3A40
        ).border(1.dp, color5, RoundedCornerShape(12.dp))
            .background(color4, RoundedCornerShape(12.dp))
            .padding(
                vertical = verticalPadding,
                horizontal = horizontalPadding
            )
    }
}

@Preview
@Composable
fun PreviewNormalColumn() {
    MegaSDKTheme {
        NormalColumn { }
    }
}
