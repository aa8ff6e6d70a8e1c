/*
 * Holds a button's label, enabled flag, style type and click handler; the enabled flag defaults to
 * true.
 */
package com.pribenia.sdk.ui.composeable.until.result

import com.pribenia.sdk.presentation.util.StringValue
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Serializable
data class Button(
    val text: StringValue,
    val isEnable: Boolean = true,
    val type: ButtonType,
    @Polymorphic
    val onClick: () -> Unit,
)
