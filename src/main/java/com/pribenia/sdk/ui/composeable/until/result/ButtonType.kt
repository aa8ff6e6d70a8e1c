/*
 * Closed, serializable set of three button style variants, each a singleton data object.
 */
package com.pribenia.sdk.ui.composeable.until.result

import kotlinx.serialization.Serializable

@Serializable
sealed class ButtonType {
    @Serializable
    data object Normal: ButtonType()

    @Serializable
    data object Neg: ButtonType()

    @Serializable
    data object Holo: ButtonType()
}
