/*
 * Holds one loading flow that starts Idle. Because it is an object, every caller that shows or
 * hides loading through it changes that same flow.
 */
package com.pribenia.sdk.presentation.binding

import com.pribenia.sdk.presentation.LoadingViewState
import com.pribenia.sdk.presentation.ViewStateManager
import kotlinx.coroutines.flow.MutableStateFlow

object BindingStateManager : ViewStateManager {
    override var state: MutableStateFlow<LoadingViewState> = MutableStateFlow(LoadingViewState.Idle)
}
