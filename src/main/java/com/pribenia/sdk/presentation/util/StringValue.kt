/*
 * Wraps UI text as a serializable choice between a string resource with format arguments, a
 * literal string or nothing, turned into text only when asString is given a Context.
 */
package com.pribenia.sdk.presentation.util

import android.content.Context
import androidx.annotation.StringRes
import kotlinx.serialization.Serializable

@Serializable
sealed class StringValue {
    @Serializable
    class StringResource(@StringRes val resId: Int, vararg val args: String) : StringValue()

    @Serializable
    data class DynamicString(val value: String) : StringValue()

    @Serializable
    object Empty : StringValue()

    fun asString(context: Context?): String {
        return when (this) {
            is Empty -> ""
            is DynamicString -> value
            is StringResource -> context?.getString(resId, *args) ?: ""
        }
    }
}
