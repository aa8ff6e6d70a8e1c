/*
 * Shows a full-screen result page whose content depends on the subtype of ResultViewState.
 * ResultView picks a branch from the state and hands its fields to NormalResultView or
 * CountDownInTextResultView. Each of these wraps a single-item LazyColumn that is filled by one of
 * two builders sharing resultContent, which differ only in the bottom slot. In the countdown
 * branch, a remembered counter and a LaunchedEffect tick once per second, and each tick recomposes
 * the countdown text. ButtonView turns a Button model into one of three button composables
 * according to its type.
 */
package com.pribenia.sdk.ui.composeable.until.result

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.Header
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview

import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.result.ResultViewState
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.HoloButton
import com.pribenia.sdk.ui.composeable.until.component.NegativeNormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalButton
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.theme.color4

import kotlinx.coroutines.delay

@Composable
fun ResultView(
    state: ResultViewState,
) {
    // buttonPos is non-null only when the state is OneMessage; for every other subtype it is null.
    val buttonPos = (state as? ResultViewState.OneMessage)?.buttonPos
    val buttonNeg = (state as? ResultViewState.TwoButton)?.buttonNeg
    when (state) {
        is ResultViewState.CountDown ->
            TODO()

        is ResultViewState.CountDownInText -> {

            // remember has no key, so the counter starts from the first state's countDown and
            // survives recomposition instead of resetting on every frame.
            val secondsLeft = remember { mutableIntStateOf(state.countDown) }

            // Counts down once per second and fires the action when it reaches zero
            LaunchedEffect(secondsLeft.intValue) {
                // The effect is keyed on the counter, so each decrement relaunches it. For
                // countDown = 3 it waits and ticks to 2, then 1, then 0, and that last run calls
                // countDownAction once. A start value of 0 fires the action at once.
                if (secondsLeft.intValue == 0)
                    state.countDownAction()
                else {
                    // If the view leaves composition during the delay, the coroutine is cancelled,
                    // so neither the decrement nor the action happens.
                    delay(1000)
                    secondsLeft.intValue -= 1
                }
            }

            // Only a StringResource is rebuilt with the current seconds as its argument, so its
            // text shows "3", "2" and so on as the counter ticks. Any other StringValue is shown
            // unchanged.
            CountDownInTextResultView(
                type = state.headerType,
                icon = state.iconRes,
                message = state.message,
                countDownText = if (state.countDownText is StringValue.StringResource)
                    StringValue.StringResource(
                        state.countDownText.resId,
                        secondsLeft.intValue.toString()
                    )
                else
                    state.countDownText,
                buttonHint = state.bottomHint
            )
        }

        is ResultViewState.CountDownInTextWithButton ->
            TODO()

        is ResultViewState.OneMessage ->
            NormalResultView(
                type = state.headerType,
                icon = state.iconRes,
                message = state.message,
                buttonPos = buttonPos,
                buttonNeg = buttonNeg
            )

        is ResultViewState.TwoButton ->
            TODO()
    }
}

/**
 * The context is read here because the LazyListScope builders are not composable and cannot read
 * LocalContext. They need it to resolve StringValue texts.
 */
@Composable
private fun NormalResultView(
    type: HeaderType,
    icon: Int?,
    message: StringValue,
    buttonPos: Button?,
    buttonNeg: Button? = null
) {
    val context = LocalContext.current
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = color4
    ) {
        LazyColumn {
            normalResultContent(
                type = type,
                icon = icon,
                button = buttonPos,
                message = message,
                context = context
            )
        }
    }
}

/**
 * This view receives a new countDownText on every tick, so its content recomposes once per second.
 */
@Composable
private fun CountDownInTextResultView(
    type: HeaderType,
    icon: Int?,
    message: StringValue,
    countDownText: StringValue,
    buttonHint: StringValue
) {
    val context = LocalContext.current
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = color4
    ) {
        LazyColumn {
            countDownResultContent(
                type = type,
                icon = icon,
                message = message,
                countDownText = countDownText,
                buttonHint = buttonHint,
                context = context
            )
        }
    }
}

// The result page: header, icon, message, then the button or the countdown line and its hint.
private fun LazyListScope.resultContent(
    type: HeaderType,
    icon: Int?,
    message: StringValue,
    context: Context,
    bottom: @Composable () -> Unit,
) {
    // The whole page is one item, so it scrolls as a single block when it is taller than the
    // screen.
    item {
        Header(headerType = type)
        LandingColumn {
            // A null icon skips the image, but the spacer below is still added.
            icon?.let { Image(painterResource(it), contentDescription = null, Modifier.size(64.dp)) }
            Spacer(Modifier.height(16.dp))
            LabelMediumText(text = message.asString(context), textAlign = TextAlign.Center)
            Spacer(Modifier.height(24.dp))
            bottom()
        }
    }
}

/**
 * A null button leaves the bottom slot empty, so the page ends after the message spacer.
 */
private fun LazyListScope.normalResultContent(
    type: HeaderType,
    icon: Int?,
    button: Button?,
    message: StringValue,
    context: Context,
) = resultContent(type, icon, message, context) { button?.let { ButtonView(it) } }

/**
 * The bottom slot holds the countdown line and then the hint, with no button.
 */
private fun LazyListScope.countDownResultContent(
    type: HeaderType,
    icon: Int?,
    message: StringValue,
    countDownText: StringValue,
    buttonHint: StringValue,
    context: Context,
) = resultContent(type, icon, message, context) {
    BodyMediumText(text = countDownText.asString(context))
    BodyMediumText(text = buttonHint.asString(context))
}

/**
 * Button text is resolved through the context. The when covers the three ButtonType cases with no
 * fallback, and each case forwards isEnable and a lambda that calls the button's onClick.
 */
@Composable
internal fun ButtonView(
    button: Button
) {
    val context = LocalContext.current
    val text = button.text.asString(context)
    when (button.type) {
        ButtonType.Normal -> {
            NormalButton(
                text = text,
                enabled = button.isEnable,
                onClick = { button.onClick() })
        }

        ButtonType.Neg -> {
            NegativeNormalButton(
                text = text, enabled = button.isEnable, onClick = { button.onClick() })
        }

        ButtonType.Holo -> {
            HoloButton(text = text, enabled = button.isEnable, onClick = { button.onClick() })
        }
    }
}


/**
 * The preview wraps an empty block in the theme, so it renders no result content.
 */
@Preview
@Composable
fun PreviewResult() {
    MegaSDKTheme {
    }
}
