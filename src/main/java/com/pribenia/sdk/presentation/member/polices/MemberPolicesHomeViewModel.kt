/*
 * Turns policies-home actions into navigation: submitted actions pass through a shared flow to one
 * collector started at construction, which opens the privacy or terms policy screen or goes back.
 */
package com.pribenia.sdk.presentation.member.polices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.util.polices.PoliceType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MemberPolicesHomeViewModel : ViewModel(), MemberViewModelUtils {
    /**
     * With no replay or buffer, an action emitted while no collector is subscribed is dropped.
     */
    private val _actions = MutableSharedFlow<MemberPolicesHomeAction>()

    init {
        collectActions()
    }

    fun submitAction(action: MemberPolicesHomeAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { handleAction(it) }
        }
    }

    /**
     * Public, so callers can also run an action directly without going through the flow.
     */
    fun handleAction(action: MemberPolicesHomeAction) {
        when (action) {
            MemberPolicesHomeAction.PRIVACY -> {
                navigationManager().navigate(MemberNavigationDirections.Policies.polices(PoliceType.PrivacyPolicy))
            }

            MemberPolicesHomeAction.TOS -> {
                navigationManager().navigate(MemberNavigationDirections.Policies.polices(PoliceType.TermUser))
            }

            MemberPolicesHomeAction.BACK -> {
                back()
            }
        }
    }
}
