/*
 * Gives any holder of a loading state flow shared show and hide logic, so implementers only supply
 * the flow.
 */
package com.pribenia.sdk.presentation

import kotlinx.coroutines.flow.MutableStateFlow

interface ViewStateManager {

    var state: MutableStateFlow<LoadingViewState>
    fun showLoading() {
        state.value = LoadingViewState.Loading
    }

    fun hideLoading() {
        // Only a Loading state is reset, and an Idle state is left as it is.
        if (state.value is LoadingViewState.Loading) {
            state.value = LoadingViewState.Idle
        }
    }

}
