/*
 * Pairs a result payload with the layout that shows it, serializable as one value.
 */
package com.pribenia.sdk.presentation.util.result

import kotlinx.serialization.Serializable

@Serializable
data class ResultScreenState<out T : ViewResult>(
    val viewResult: T,
    val resultViewState: ResultViewState,
)
