/*
 * Holds the member center's screen state and turns user actions into navigation. Actions go
 * through submitAction into a shared flow, and a coroutine started at construction collects them
 * and passes each one to handleAction. initState fills the state from the status use case. A
 * MegaException goes to performExitError instead.
 */
package com.pribenia.sdk.presentation.member.root

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.config.Config
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.MemberViewModelUtils
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.MemberMethod

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class MemberRootViewModel : ViewModel(), MemberViewModelUtils {
    /**
     * Created on first use, which happens in initState.
     */
    private val getMemberStatusUseCase by lazy { GetMemberStatusUseCase() }

    var state: MemberRootViewState by mutableStateOf(MemberRootViewState())
        private set

    /**
     * This flow has no replay or buffer. An action emitted while nothing is collecting is dropped.
     */
    private val _actions = MutableSharedFlow<MemberRootViewAction>()

    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action -> handleAction(action) }
        }
    }

    private fun handleAction(action: MemberRootViewAction) {
        when (action) {
            is MemberRootViewAction.OnMemberClick -> when (action.method) {
                // Each listed method navigates to its own destination. Any other MemberMethod
                // value reaches else and is ignored.
                MemberMethod.BINDING_ACCOUNT -> {
                    navigationManager().navigate(MemberNavigationDirections.binding)
                }
                // Opens the web destination with the service URL from Config.
                MemberMethod.SERVICE -> navigationManager().navigate(
                    MemberNavigationDirections.Web.result(Config.getServiceUrl())
                )
                MemberMethod.DELETE_ACCOUNT -> {
                    navigationManager().navigate(MemberNavigationDirections.delete)
                }
                MemberMethod.PRIVACY -> {
                    navigationManager().navigate(MemberNavigationDirections.privacy)
                }
                else -> Unit
            }

            MemberRootViewAction.OnBackClick -> {
                backToGame()
            }
        }
    }

    /** 離開會員中心並回到遊戲畫面 */
    private fun backToGame() {
        // Back does not pop a screen. It navigates to the Unity destination and carries a
        // login-success action result.
        navigationManager().navigate(
            MemberNavigationDirections.Unity.result(
                UnityResult.OnUnityActivityActionResult(UnityActivityAction.OnLoginSuccessAction)
            )
        )
    }

    /**
     * Lets non-suspending UI code submit actions, because each call launches its own coroutine to
     * emit.
     */
    internal fun submitAction(action: MemberRootViewAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    /**
     * 初始化 state
     *
     * @param isTakeOver 是否為接管模式
     */
    fun initState(isTakeOver: Boolean) {
        try {
            // Runs synchronously on the caller's thread, and then the whole state is replaced.
            val memberStatus = getMemberStatusUseCase.execute(isTakeOver)
            state = MemberRootViewState(status = memberStatus)
        } catch (e: MegaException) {
            // The state is left unchanged, so it stays Guest if it was never set.
            performExitError(e)
        }
    }
}
