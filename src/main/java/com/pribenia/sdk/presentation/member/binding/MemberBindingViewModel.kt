/*
 * Turns binding screen input into navigation. submitAction emits into a shared flow, a coroutine
 * started in init collects it, and handleAction maps each action to a navigate or back call.
 * initStatus fills state with the login result's bind info list, or with an empty list when either
 * one is null.
 */
package com.pribenia.sdk.presentation.member.binding

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MemberBindingViewModel : ViewModel(), MemberViewModelUtils {
    /**
     * The whole value is replaced through copy, so Compose sees a new instance and recomposes.
     */
    var state by mutableStateOf(MemberBindingViewState())
        private set

    /**
     * With no replay and no buffer, each emit waits for the single collector, so actions are
     * handled one at a time in the order they were submitted.
     */
    private val _actions = MutableSharedFlow<MemberBindingViewAction>()

    private val getLoginResultUseCase: GetLoginResultUseCase by lazy { GetLoginResultUseCase() }

    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect {
                handleAction(it)
            }
        }
    }


    private fun handleAction(action: MemberBindingViewAction) {
        when (action) {
            is MemberBindingViewAction.OnOAuthClick ->
                navigationManager().navigate(
                    MemberNavigationDirections.BindingConfirm.goConfirm(action.oAuth)
                )

            MemberBindingViewAction.OnBackClick -> {
                back()
            }

            is MemberBindingViewAction.OnMegaChangePasswordClick -> {
                navigationManager().navigate(MemberNavigationDirections.change)
            }
        }
    }

    internal fun submitAction(action: MemberBindingViewAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    fun initStatus() {
        viewModelScope.launch {
            state = state.copy(bindingOAuths = getLoginResultUseCase.execute()?.authBindInfo ?: emptyList())
        }
    }
}
