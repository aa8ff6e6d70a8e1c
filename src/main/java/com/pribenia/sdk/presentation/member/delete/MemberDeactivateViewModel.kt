/*
 * Runs a three-page account deactivation screen. UI events enter through submitAction, go onto a
 * shared flow, and a collector started once in init dispatches each one to handleAction. The
 * current page is exposed as Compose state. GoToStep2 advances the page, and StartDeactivateAction
 * collects the deactivation use case and maps its results onto pages. Back and finish requests go
 * through the navigation helpers from MemberViewModelUtils.
 */
package com.pribenia.sdk.presentation.member.delete

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.member.DeactivateUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.ui.composeable.until.component.HeaderType

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MemberDeactivateViewModel : ViewModel(), MemberViewModelUtils {

    /**
     * The UI reads this as Compose state, and only this class replaces it, either with copy or
     * with a fresh default.
     */
    var state by mutableStateOf(MemberDeleteViewState())
        private set

    private val _actions = MutableSharedFlow<MemberDeleteViewAction>()

    /**
     * The use case is built on the first StartDeactivateAction and reused for any later attempt.
     */
    private val deactivateUseCase by lazy {
        DeactivateUseCase()
    }

    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action ->
                handleAction(action)
            }
        }
    }

    /**
     * This does not suspend, so the collector is free for the next action while deactivation runs
     * in its own coroutine.
     */
    private fun handleAction(action: MemberDeleteViewAction) {
        when (action) {
            MemberDeleteViewAction.OnBackClick -> {
                navigationManager().navigate(MemberNavigationDirections.back)
            }

            MemberDeleteViewAction.GoToStep2 -> {
                state = state.copy(page = MemberDeleteViewPage.Step2)
            }

            MemberDeleteViewAction.StartDeactivateAction -> {
                startDeactivateAccount()
            }

            // Finishing sends a Unity result carrying an ALREADY_DEACTIVATE_ACCOUNT exception
            // instead of navigating back.
            MemberDeleteViewAction.OnDeactivateFinishClick -> {
                navigationManager().navigate(
                    MemberNavigationDirections.Unity.result(
                        UnityResult.OnUnityActivityActionResult(
                            UnityActivityAction.OnExceptionErrorFinishAction(
                                MegaException(MegaException.ALREADY_DEACTIVATE_ACCOUNT)
                            )
                        )
                    )
                )
            }
        }
    }

    private fun startDeactivateAccount() {
        viewModelScope.launch {
            // Example: if the flow emits Loading and then Success, loading() runs, then
            // hideLoading(), and the page becomes Step3. An Error instead sets the page back to
            // Step1 before performBackError runs with the Delete(false) header.
            deactivateUseCase.execute().collect { result ->
                when (result) {
                    is Result.Error -> {
                        state = state.copy(page = MemberDeleteViewPage.Step1)
                        performBackError(result.exception, HeaderType.MemberHeaderType.Delete(false))
                    }
                    Result.Loading -> loading()
                    is Result.Success -> {
                        hideLoading()
                        state = state.copy(page = MemberDeleteViewPage.Step3)
                    }
                }
            }
        }
    }

    /**
     * This returns to Step1 but does not cancel a deactivation already running, whose later result
     * can still change the page.
     */
    fun resetState() {
        state = MemberDeleteViewState()
    }

    /**
     * Emitting needs a coroutine because emit on the shared flow suspends.
     */
    internal fun submitAction(action: MemberDeleteViewAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }
}
