/*
 * Gives kotlinx.serialization, through a no-argument function object, a serializer that records
 * which of five listed subclasses each ResultViewState is.
 */
package com.pribenia.sdk.presentation.util.result

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer covering every ResultViewState subclass.
@OptIn(InternalSerializationApi::class)
internal object ResultViewStateSerializerFactory:
    () -> KSerializer<ResultViewState> {
    override fun invoke():KSerializer<ResultViewState>{
        // The two arrays are matched by position, so a new subclass must go at the same index in
        // both, and a value of an unlisted subclass cannot be serialized.
        return SealedClassSerializer("com.pribenia.sdk.presentation.util.result.ResultViewState", ResultViewState::class, arrayOf(ResultViewState.CountDown::class, ResultViewState.CountDownInText::class, ResultViewState.CountDownInTextWithButton::class, ResultViewState.OneMessage::class, ResultViewState.TwoButton::class), arrayOf(ResultViewState.CountDown.serializer(), ResultViewState.CountDownInText.serializer(), ResultViewState.CountDownInTextWithButton.serializer(), ResultViewState.OneMessage.serializer(), ResultViewState.TwoButton.serializer()))
    }
}
