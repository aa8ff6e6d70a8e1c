/*
 * Builds a puzzle-piece outline for Compose clipping or drawing: a square body whose top, right
 * and left edges each carry a 300-degree arc tab, while the bottom edge stays straight. All
 * geometry comes from the constructor's dp values converted through the density, not from the
 * layout size passed to createOutline.
 */
package com.pribenia.sdk.ui.composeable.until.verify

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

class PuzzlePieceShape(
    private val size: Dp = 50.dp,
    private val circleRadius: Dp = 20.dp,
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Generic(
            Path().apply {
                // Worked example at density 1 with the defaults: puzzleSize 50 and radius 20 give
                // cornerRadius 10, lineEnd 40, center 20, lineStart 10 and lineHeight 5.
                val puzzleSize = with(density) { this@PuzzlePieceShape.size.toPx() }
                val radius = with(density) { circleRadius.toPx() }


                val cornerRadius = radius / 2
                val lineEnd = puzzleSize - cornerRadius
                val center = lineEnd / 2
                val lineStart = center - cornerRadius
                val lineHeight = (puzzleSize - radius) / 2 - cornerRadius

                // With the same numbers: centerSafeZone 15, arcEnd 30, cornerStart 20, cornerEnd
                // 40, so the side tabs span y 20 to 40.
                val centerSafeZone = lineHeight + cornerRadius
                val arcEnd = center + cornerRadius
                val cornerStart = arcEnd - cornerRadius
                val cornerEnd = arcEnd + cornerRadius



                moveTo(0f, cornerRadius)
                lineTo(lineStart,cornerRadius)
                // Top tab is drawn inside the 20-by-10 box from lineStart to arcEnd; because
                // forceMoveTo is false, a line joins the current point to the arc's start.
                arcTo(Rect(lineStart,0f, arcEnd,cornerRadius),  120f, 300f, false)
                lineTo(lineEnd,cornerRadius)
                lineTo(lineEnd, centerSafeZone)
                // Right tab sits in the strip from lineEnd to puzzleSize, so the body itself is
                // only lineEnd wide.
                arcTo(Rect(lineEnd, cornerStart, puzzleSize, cornerEnd), 210f, 300f, false)
                lineTo(lineEnd, puzzleSize)
                lineTo(0f, puzzleSize)
                lineTo(0f, cornerEnd)
                // Negative sweep runs this left tab counterclockwise, following the path's upward
                // direction along that edge.
                arcTo(Rect(0f, cornerStart, cornerRadius, cornerEnd), 150f, -300f, false)
                lineTo(0f,cornerRadius)
            }
        )
    }

}
