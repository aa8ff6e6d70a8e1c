/*
 * Builds the SDK's pill-shaped Compose buttons, all rounded with RoundedCornerShape(100).
 * NormalButton draws its own Box with clip, background and clickable modifiers.
 * NegativeNormalButton and CountdownButton pass their colors or a timed enabled state down to it.
 * HoloButton, DisabledButton and CommonButton wrap a Material3 TextButton and route the click
 * through debounceClick, which remembers the last accepted click time and drops taps that come too
 * soon after it. The previews render the variants inside MegaSDKTheme.
 */
package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pribenia.sdk.ui.theme.Dimen
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.theme.MyTypography
import com.pribenia.sdk.ui.theme.color4

import kotlinx.coroutines.delay

/**
 * The default modifier caps the width at Dimen.normalButtonWidth, so a caller who passes their own
 * modifier loses that cap unless they add it again. Each color is picked from the enabled flag.
 * Clicks here go straight to onClick with no debounce.
 */
@Composable
fun NormalButton(
    modifier: Modifier = Modifier.widthIn(max = Dimen.normalButtonWidth),
    textModifier: Modifier = Modifier.fillMaxWidth(),
    text: String,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = color4,
    disabledContainerColor: Color = MaterialTheme.colorScheme.onSurface,
    disabledContentColor: Color = MaterialTheme.colorScheme.background,
    enabled: Boolean = true,
    horizontalPadding: Dp = 16.dp,
    verticalPadding: Dp = 8.dp,
    onClick: () -> Unit
) {
    // Modifier order matters. Clip comes first, so the background and the click ripple stay inside
    // the pill. Clickable wraps the padding, so the padded area also takes touches.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(100)) // Tạo background bo tròn
            .background(
                if (enabled) containerColor else disabledContainerColor
            )
            .clickable(enabled = enabled) { onClick() } // Cho phép click nếu enabled là true
            .padding(horizontal = horizontalPadding, vertical = verticalPadding)
    ) {
        // With the default fillMaxWidth text modifier, the Text spans the Box and TextAlign.Center
        // does the centering; with a narrower modifier, align(Alignment.Center) centers the Text
        // itself.
        Text(
            text = text,
            modifier = textModifier.align(Alignment.Center),
            color = if (enabled) contentColor else disabledContentColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Only the colors differ from NormalButton. No padding or textModifier is forwarded, so
 * NormalButton's defaults of 16dp, 8dp and fillMaxWidth apply. When disabled, container and
 * content both become onPrimary at 70% alpha.
 */
@Composable
fun NegativeNormalButton(
    modifier: Modifier = Modifier.widthIn(max = Dimen.normalButtonWidth),
    text: String,
    containerColor: Color = MaterialTheme.colorScheme.onPrimary,
    contentColor: Color = color4,
    disabledContainerColor: Color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f),
    disabledContentColor: Color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.7f),
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    NormalButton(
        modifier = modifier,
        text = text,
        containerColor = containerColor,
        contentColor = contentColor,
        disabledContainerColor = disabledContainerColor,
        disabledContentColor = disabledContentColor,
        enabled = enabled,
        onClick = onClick
    )
}

@Composable
fun HoloButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    borderWidth: Dp = 2.dp,
    style: TextStyle = MaterialTheme.typography.labelMedium,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    onClick: () -> Unit
) {
    // The border is drawn before the clip and uses the same shape, so the 2dp primary outline
    // follows the pill edge.
    val buttonModifier = modifier.border(
        borderWidth,
        MaterialTheme.colorScheme.primary,
        RoundedCornerShape(100)
    ).clip(RoundedCornerShape(100))
    // The container is transparent, so only the outline and the primary-colored label show; when
    // disabled, the label fades to 70% alpha.
    val buttonColor = ButtonDefaults.textButtonColors(
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.primary,
        disabledContainerColor = Color.Transparent.copy(alpha = 0.7f),
        disabledContentColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f)
    )
    // Taps within debounceClick's default 1000 ms of the last accepted one are ignored.
    TextButton(
        onClick = debounceClick(onClick),
        modifier = buttonModifier,
        enabled = enabled,
        colors = buttonColor,
        contentPadding = contentPadding
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The fontFamily and letterSpacing set directly on Text take precedence over the same
            // attributes in style.
            Text(
                text = text,
                modifier = Modifier.align(Alignment.Center),
                fontFamily = MyTypography.fontFamilyNotoSans,
                letterSpacing = 0.45.sp,
                style = style
            )
        }

    }
}

/**
 * The button starts disabled and shows the seconds left. With the default 30 the label reads "text
 * (30s)", then "(29s)" and so on, and at 0 the button becomes enabled with the plain text. The
 * state is remembered without keys, so a later change to countdownTimeInSeconds does not restart
 * the timer. A value of 0 or less skips the loop and enables the button at once.
 */
@Composable
fun CountdownButton(
    modifier: Modifier = Modifier,
    countdownTimeInSeconds: Int = 30,
    text: String,
    onClick: () -> Unit
) {
    var timeRemaining by remember { mutableStateOf(countdownTimeInSeconds) }
    var isEnabled by remember { mutableStateOf(false) }

    // Sử dụng LaunchedEffect để có thể gọi delay
    LaunchedEffect(Unit) {
        // Each pass waits one second, then decrements. That state write recomposes the button and
        // updates the label.
        while (timeRemaining > 0) {
            delay(1000L) // Sử dụng delay từ coroutine
            timeRemaining -= 1
        }
        isEnabled = true
    }

    NormalButton(
        modifier = modifier,
        text = if (isEnabled) text else "$text (${timeRemaining}s)",
        enabled = isEnabled,
        onClick = onClick
    )
}

/**
 * enabled is fixed to false, so TextButton never calls onClick. The enabled and disabled colors
 * are identical, so the button always looks the same.
 */
@Composable
fun DisabledButton(
    modifier: Modifier = Modifier,
    text: String,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    onClick: () -> Unit
) {
    val buttonModifier = modifier.clip(RoundedCornerShape(100))
    val buttonColor = ButtonDefaults.textButtonColors(
        containerColor = color4,
        contentColor = MaterialTheme.colorScheme.surface,
        disabledContainerColor = color4,
        disabledContentColor = MaterialTheme.colorScheme.surface
    )
    TextButton(
        onClick = debounceClick(onClick),
        modifier = buttonModifier,
        enabled = false,
        colors = buttonColor,
        contentPadding = contentPadding
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = text,
                modifier = Modifier.align(Alignment.Center),
                style = MaterialTheme.typography.labelMedium,
                fontFamily = MyTypography.fontFamilyNotoSans,
                letterSpacing = 0.45.sp
            )
        }

    }
}

@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    text: String,
    imagePainter: Painter? = null,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    borderColor: Color = Color.Transparent,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The default borderColor is transparent, so the 2dp border is invisible unless a color is
    // given.
    val buttonModifier = modifier.border(2.dp, borderColor, RoundedCornerShape(100))
        .clip(RoundedCornerShape(100))
    TextButton(
        onClick = debounceClick(onClick),
        modifier = buttonModifier,
        enabled = enabled,
        colors = colors,
    ) {
        // The Text is centered across the full width, independent of the image, so an image does
        // not push the label off center.
        Box(modifier = Modifier.fillMaxWidth()) {
            // The 24x26dp image is drawn at the start edge only when a painter is supplied.
            imagePainter?.let {
                Image(
                    painter = imagePainter,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp, 26.dp)
                        .align(Alignment.CenterStart)
                )
            }
            Text(
                text = text,
                modifier = Modifier.align(Alignment.Center),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MyTypography.fontFamilyNotoSans,
                letterSpacing = 0.45.sp
            )
        }

    }
}

/**
 * This is composable because it uses remember, so it must be called during composition. The
 * timestamp lives in that remembered state and survives recompositions. Example with a 1000 ms
 * period: a click at 5000 passes (5000 - 0 >= 1000), a click at 5600 is dropped, and a click at
 * 6000 passes.
 */
@Composable
fun debounceClick(
    onClick: () -> Unit,
    debouncePeriod: Long = 1000L,
    enableDebounce: Boolean = true
): () -> Unit {
    var lastClickTimestamp by remember { mutableStateOf(0L) }
    return {
        if (enableDebounce) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTimestamp >= debouncePeriod) {
                // Only accepted clicks move the timestamp, so dropped taps do not extend the
                // waiting window.
                lastClickTimestamp = currentTime
                onClick()
            }
        } else {
            // With debounce turned off, every click is forwarded.
            onClick()
        }
    }
}

// ========== Preview :) ==========

@Composable
@Preview(showBackground = true)
fun PreviewNormalButton() {
    // The theme wrapper lets the MaterialTheme colorScheme and typography defaults resolve to the
    // SDK theme; the empty trailing lambda is onClick.
    MegaSDKTheme {
        NormalButton(
            text = "Sign In",
        ) {

        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewNegativeNormalButton() {
    MegaSDKTheme {
        NegativeNormalButton(
            text = "Sign In",
        ) {

        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewHoloButton() {
    MegaSDKTheme {
        HoloButton(
            text = "Scan to login",
        ) {

        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewCommonButton() {
    MegaSDKTheme {
        CommonButton(
            text = "Sign In",
        ) {

        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewDisabledButton() {
    // The empty lambda is passed only to satisfy the signature, since this button never fires it.
    MegaSDKTheme {
        DisabledButton(
            text = "Disabled",
        ) {

        }
    }
}
