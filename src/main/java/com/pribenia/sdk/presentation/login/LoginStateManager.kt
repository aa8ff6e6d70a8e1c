/*
 * Holds one app-wide loading state flow for the login screens, starting Idle and shared through
 * LoginViewModelUtils.
 */
package com.pribenia.sdk.presentation.login

import com.pribenia.sdk.presentation.LoadingViewState
import com.pribenia.sdk.presentation.ViewStateManager

import kotlinx.coroutines.flow.MutableStateFlow

object LoginStateManager : ViewStateManager {
    override var state: MutableStateFlow<LoadingViewState> = MutableStateFlow(LoadingViewState.Idle)
}
