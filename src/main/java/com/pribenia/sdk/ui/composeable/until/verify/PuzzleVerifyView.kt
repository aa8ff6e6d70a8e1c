/*
 * Builds a Compose slider-puzzle check that shows an image from imageResArray, a gradient
 * puzzle-shaped target at a random spot, and a draggable piece cut from the image at that spot,
 * starting at another random spot. When a drag ends, the piece position is compared with the
 * target within a pixel tolerance, and the success or fail callback runs. The refresh button
 * increments a counter used as a key, which discards every remembered random value and rebuilds
 * the puzzle. It also starts a 10-to-0 countdown that keeps the button disabled until the
 * countdown finishes.
 */
package com.pribenia.sdk.ui.composeable.until.verify

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.theme.color4
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.max
import kotlin.random.Random

/**
 * width, height and blockSize are used as dp for layout and offsets, and also as the pixel size of
 * the scaled bitmap, so the crop below can reuse the dp target coordinates directly as bitmap
 * pixels.
 */
@Composable
fun PuzzleVerifyView(
    imageResArray: Array<Int> = arrayOf(R.drawable.mg_robot_1, R.drawable.mg_robot_2),
    onVerificationSuccess: () -> Unit = {},
    onVerificationFail: () -> Unit = {},
    width: Int = 452,
    height: Int = 255,
    blockSize: Int = 50
) {
    // Only the refresh click changes this counter, and its value keys the puzzle block so that
    // each increment builds a fresh puzzle.
    val refreshVerifyView = remember { mutableIntStateOf(0) }
    // Holds the number shown on the refresh button while it is disabled, written once per second
    // by the effect below.
    val countDown = remember { mutableIntStateOf(0) }
    // One flag drives both the countdown effect and the enabled state of the refresh click, so the
    // two stay in step.
    val isCountingDown = remember { mutableStateOf(false) }


    // Both sides must exceed blockSize, so width - blockSize and height - blockSize are at least
    // 1, which the Random.nextInt calls for the drag start need. For example, 452 by 255 with a
    // block of 50 leaves 402 and 205. Otherwise composition throws.
    if (!(width > blockSize && height > blockSize)) {
        throw IllegalArgumentException("Block size must be smaller than width and height.")
    }

    // The effect restarts whenever the flag flips. On true it shows 10 down to 0, each value for
    // one second (about 11 seconds in all), then clears the flag. The restart with false does
    // nothing.
    LaunchedEffect(isCountingDown.value) {
        if (isCountingDown.value) {
            for (i in 10 downTo 0) {
                countDown.intValue = i
                delay(1000L)
            }
            isCountingDown.value = false
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BodyMediumText(
            modifier = Modifier.padding(vertical = 12.dp),
            text = stringResource(R.string.register_member_verify_puzzle_text)
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(22.dp))
            // Everything remembered inside this key (image, target, drag start, colors, crop) is
            // dropped and picked again when the counter changes.
            key(refreshVerifyView.intValue) {
                val randomResId = remember { imageResArray.random() }

                // Scales the resource to exactly width by height pixels without filtering. This is
                // not remembered, so it runs again on each recomposition of this block.
                val scaledBitmap = Bitmap.createScaledBitmap(
                    ImageBitmap.imageResource(randomResId).asAndroidBitmap(),
                    width,
                    height,
                    false
                )

                val imageBitmap = scaledBitmap.asImageBitmap()
                val density = LocalDensity.current

                // 隨機偏移位置（單位為 dp）
                val maxOffsetXDp = width - blockSize
                val maxOffsetYDp = height - blockSize

                // The target top-left in dp falls in [0, max - 1]. max(1, ...) keeps the upper
                // bound valid.
                val randomOffsetXDp = remember { Random.nextInt(0, max(1, maxOffsetXDp)) }
                val randomOffsetYDp = remember { Random.nextInt(0, max(1, maxOffsetYDp)) }

                val blockSizePx = with(density) { blockSize.dp.toPx() }

                // 拖曳方塊的初始位置為隨機（單位為 px）
                val dragXOffset = remember { mutableFloatStateOf(Random.nextInt(0, maxOffsetXDp) * density.density) }
                val dragYOffset = remember { mutableFloatStateOf(Random.nextInt(0, maxOffsetYDp) * density.density) }

                // Three random colors fill the target. If they all came out identical, black to
                // white is used instead so the gradient stays visible.
                val blockGradientColors = remember {
                    val colors = List(3) {
                        Color(Random.nextFloat(), Random.nextFloat(), Random.nextFloat())
                    }
                    if (colors.distinct().size <= 1) listOf(Color.Black, Color.White) else colors
                }

                val canvasWidthPx = with(density) { width.dp.toPx() }
                val canvasHeightPx = with(density) { height.dp.toPx() }
                val imageWidthPx = imageBitmap.width.toFloat()
                val imageHeightPx = imageBitmap.height.toFloat()

                // The bitmap is width by height pixels and the canvas is width by height dp, so
                // both ratios equal the density. For example, at density 2.75 a width of 452 gives
                // 1243 / 452 = 2.75, and both offsets below come to 0.
                val scaleFactor = max(canvasWidthPx / imageWidthPx, canvasHeightPx / imageHeightPx)

                val offsetX = (imageWidthPx * scaleFactor - canvasWidthPx) / 2
                val offsetY = (imageHeightPx * scaleFactor - canvasHeightPx) / 2

                fun dpToPx(dp: Float): Float = with(density) { dp.dp.toPx() }

                // With a zero offset, the crop origin reduces to the target dp value as a bitmap
                // pixel. For example, 120dp becomes 120 * 2.75 / 2.75 = 120 px, matching where
                // FillBounds draws that part of the image.
                val imageOffsetXPx = (randomOffsetXDp * dpToPx(1f) + offsetX) / scaleFactor
                val imageOffsetYPx = (randomOffsetYDp * dpToPx(1f) + offsetY) / scaleFactor
                // The crop size is blockSize pixels, for example 50 * 2.75 / 2.75 = 50.
                val imageSizePx = (blockSize * dpToPx(1f)) / scaleFactor

                // The origin is clamped at 0, and the size is trimmed so the crop never runs past
                // the right or bottom edge of the bitmap.
                val blockImageBitmap = remember(imageBitmap, randomOffsetXDp, randomOffsetYDp) {
                    Bitmap.createBitmap(
                        imageBitmap.asAndroidBitmap(),
                        imageOffsetXPx.toInt().coerceAtLeast(0),
                        imageOffsetYPx.toInt().coerceAtLeast(0),
                        imageSizePx.toInt().coerceAtMost(imageWidthPx.toInt() - imageOffsetXPx.toInt()),
                        imageSizePx.toInt().coerceAtMost(imageHeightPx.toInt() - imageOffsetYPx.toInt())
                    ).asImageBitmap()
                }

                // 無 offset 的背景圖
                Box(
                    modifier = Modifier
                        .width(width.dp)
                        .height(height.dp)
                ) {
                    // A black backing under the 0.9-alpha image slightly darkens the background.
                    // FillBounds stretches the image to the box, so it lines up with the scaled
                    // bitmap the piece was cut from.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(Color.Black)
                    ) {
                        Image(
                            painter = painterResource(randomResId),
                            contentDescription = null,
                            modifier = Modifier.matchParentSize(),
                            contentScale = ContentScale.FillBounds,
                            alpha = 0.9f
                        )
                    }

                    // 原始底圖位置
                    Box(
                        modifier = Modifier
                            .offset(randomOffsetXDp.dp, randomOffsetYDp.dp)
                            .size(blockSize.dp)
                            .clip(PuzzlePieceShape())
                            .background(
                                brush = Brush.linearGradient(
                                    colors = blockGradientColors,
                                    start = Offset(0f, 0f),
                                    end = Offset(blockSizePx, blockSizePx)
                                )
                            )
                    )

                    // 可拖曳的方塊
                    Box(
                        modifier = Modifier
                            .offset {
                                // dragXOffset and dragYOffset are stored in pixels. The offset
                                // lambda converts them to dp and rounds back to whole pixels,
                                // which reads state during placement rather than composition.
                                IntOffset(
                                    with(density) { dragXOffset.floatValue.toDp().roundToPx() },
                                    with(density) { dragYOffset.floatValue.toDp().roundToPx() }
                                )
                            }
                            .size(blockSize.dp)
                            .clip(PuzzlePieceShape())
                            .border(1.5f.dp, Color.White, PuzzlePieceShape())
                            .pointerInput(Unit) {
                                // On release, both axes must be within 10 px of the target
                                // converted to pixels. For example, a 100dp target at density 2 is
                                // 200 px, so 208 passes and 211 fails. Each release reports
                                // exactly one of the two callbacks.
                                detectDragGestures(
                                    onDragEnd = {
                                        val tolerance = 10f
                                        val offsetXPx = randomOffsetXDp.dp.toPx()
                                        val offsetYPx = randomOffsetYDp.dp.toPx()

                                        val isMatched = abs(dragXOffset.floatValue - offsetXPx) <= tolerance &&
                                                abs(dragYOffset.floatValue - offsetYPx) <= tolerance

                                        if (isMatched) {
                                            // Success is only reported through the callback. The
                                            // puzzle itself stays in place.
                                            onVerificationSuccess()
                                        } else {
                                            // A miss leaves the piece where it was dropped, and
                                            // the user can drag again.
                                            onVerificationFail()
                                        }
                                    },
                                    onDrag = { change, dragAmount ->
                                        change.consume()
                                        val maxDragXPx = with(density) { (width - blockSize).dp.toPx() }
                                        val maxDragYPx = with(density) { (height - blockSize).dp.toPx() }

                                        dragXOffset.floatValue = (dragXOffset.floatValue + dragAmount.x).coerceIn(0f, maxDragXPx)
                                        dragYOffset.floatValue = (dragYOffset.floatValue + dragAmount.y).coerceIn(0f, maxDragYPx)
                                    }
                                )
                            }
                    ) {
                        // The piece shows the cropped bitmap, stretched to blockSize dp and
                        // clipped to the puzzle shape.
                        Image(
                            bitmap = blockImageBitmap,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
            }

            // visible is always true, so this wrapper never animates in or out.
            AnimatedVisibility(visible = true) {
                Box(
                    modifier = Modifier
                        .clickable(enabled = !isCountingDown.value) {
                            // A new key value rebuilds the puzzle immediately, and setting the
                            // flag starts the countdown that disables this click.
                            refreshVerifyView.intValue += 1
                            isCountingDown.value = true
                        }
                        .padding(11.dp)
                ) {
                    // While counting down, the current countdown number replaces the refresh icon.
                    if (isCountingDown.value) {
                        Box(
                            modifier = Modifier
                                .size(22.dp)
                                .clip(CircleShape)
                                .background(color4),
                            contentAlignment = Alignment.Center
                        ) {
                            DisplayText(text = countDown.intValue.toString())
                        }
                    } else {
                        Image(
                            painter = painterResource(R.drawable.ic_refresh),
                            contentDescription = "刷新CF",
                            modifier = Modifier.size(22.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders the puzzle with the default images, a 452 by 255 size, a block of 50, and empty
 * callbacks.
 */
@Preview
@Composable
fun PuzzleVerifyViewPreview(){
    PuzzleVerifyView()
}
