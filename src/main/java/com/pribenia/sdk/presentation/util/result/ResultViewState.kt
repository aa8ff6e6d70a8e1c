/*
 * Describes what a result view shows as a closed set of serializable states. Every state carries a
 * header type and a message, and each subclass adds its own mix of buttons, countdown and bottom
 * hint. In all five variants the bottom hint defaults to StringValue.Empty and the icon to
 * ic_checked.
 */
package com.pribenia.sdk.presentation.util.result

import com.pribenia.sdk.R
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.result.Button
import kotlinx.serialization.Serializable

@Serializable
sealed class ResultViewState {
    /**
     * Declared abstract so code holding any ResultViewState can read the header and message
     * without branching on the subclass.
     */
    abstract val headerType: HeaderType
    abstract val message: StringValue

    /**
     * Only a positive button.
     */
    @Serializable
    data class OneMessage(
        override val headerType: HeaderType,
        override val message: StringValue,
        val buttonPos: Button,
        val bottomHint: StringValue = StringValue.Empty,
        val iconRes: Int = R.drawable.ic_checked,
    ) : ResultViewState()

    /**
     * Positive and negative buttons, both required.
     */
    @Serializable
    data class TwoButton(
        override val headerType: HeaderType,
        override val message: StringValue,
        val buttonPos: Button,
        val buttonNeg: Button,
        val bottomHint: StringValue = StringValue.Empty,
        val iconRes: Int = R.drawable.ic_checked,
    ) : ResultViewState()

    /**
     * Unlike TwoButton, buttonNeg may be null, and countDown defaults to
     * Config.RESULT_WAIT_COUNTDOWN_SECOND.
     */
    @Serializable
    data class CountDown(
        override val headerType: HeaderType,
        override val message: StringValue,
        val buttonPos: Button,
        val buttonNeg: Button?,
        val countDown: Int = Config.RESULT_WAIT_COUNTDOWN_SECOND,
        val bottomHint: StringValue = StringValue.Empty,
        val iconRes: Int = R.drawable.ic_checked,
    ) : ResultViewState()

    /**
     * No buttons; countDownText and countDownAction sit beside the countdown value.
     */
    @Serializable
    data class CountDownInText(
        override val headerType: HeaderType,
        override val message: StringValue,
        val countDownText: StringValue,
        val countDownAction: () -> Unit,
        val countDown: Int = Config.RESULT_WAIT_COUNTDOWN_SECOND,
        val bottomHint: StringValue = StringValue.Empty,
        val iconRes: Int = R.drawable.ic_checked,
    ) : ResultViewState()

    /**
     * A positive button plus countDownAction, with no countdown text and no negative button.
     */
    @Serializable
    data class CountDownInTextWithButton(
        override val headerType: HeaderType,
        override val message: StringValue,
        val buttonPos: Button,
        val countDownAction: () -> Unit,
        val countDown: Int = Config.RESULT_WAIT_COUNTDOWN_SECOND,
        val bottomHint: StringValue = StringValue.Empty,
        val iconRes: Int = R.drawable.ic_checked,
    ) : ResultViewState()

}
