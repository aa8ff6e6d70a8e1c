/*
 * Single loading state for member screens, starting Idle; since state is a var, reassigning it
 * leaves collectors already holding the old flow on that flow.
 */
package com.pribenia.sdk.presentation.member

import com.pribenia.sdk.presentation.LoadingViewState
import com.pribenia.sdk.presentation.ViewStateManager
import kotlinx.coroutines.flow.MutableStateFlow

internal object MemberStateManager : ViewStateManager {
    override var state: MutableStateFlow<LoadingViewState> = MutableStateFlow(LoadingViewState.Idle)
}
