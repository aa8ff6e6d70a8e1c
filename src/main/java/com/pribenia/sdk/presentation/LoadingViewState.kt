/*
 * Loading flag used by view state managers: Idle or Loading.
 */
package com.pribenia.sdk.presentation

sealed class LoadingViewState {
    data object Idle : LoadingViewState()
    data object Loading : LoadingViewState()
}
