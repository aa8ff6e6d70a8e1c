/*
 * Handles the Yes/No choice on the binding root screen. A view action sent through submitAction
 * passes through a shared flow, which has been collected since construction, and reaches
 * handleAction. handleAction then either navigates to binding or ends with an error, based on the
 * stored login result and the takeover flag. Outcomes for Unity travel as UnityResult navigation
 * through BindingNavigationManager. setupTakeOver should run before a Yes action, because the flag
 * defaults to false.
 */
package com.pribenia.sdk.presentation.binding.root

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.BindingViewModelUtils
import com.pribenia.sdk.presentation.binding.navi.BindingNavigationManager
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class BindingRootViewModel: ViewModel(), BindingViewModelUtils {
    /**
     * Decides which login state allows binding on Yes; it stays false until setupTakeOver sets it.
     */
    private var isTakeover: Boolean = false
    private val navigationManager = BindingNavigationManager
    private val getLoginResultUseCase: GetLoginResultUseCase = GetLoginResultUseCase()

    /**
     * Created on the first initState call only.
     */
    private val getMemberStatusUseCase: GetMemberStatusUseCase by lazy {
        GetMemberStatusUseCase()
    }

    /**
     * Has no replay, so an action emitted while nothing collects is dropped; that is why init
     * starts the collector.
     */
    private val _actions = MutableSharedFlow<BindingRootViewAction>()

    // Asks BindingActivity to close.
    val finishEvent = MutableSharedFlow<Unit>()

    init {
        collectActions()
    }

    fun setupTakeOver(isTakeover: Boolean) {
        Logger.e("setupTakeover $isTakeover")
        this.isTakeover = isTakeover
    }

    private fun collectActions(){
        viewModelScope.launch {
            _actions.collect{ action ->
                handleAction(action)
            }
        }
    }

    /**
     * Public, so callers can also invoke it directly and bypass the flow.
     */
    fun handleAction(action: BindingRootViewAction){
        when(action){
            BindingRootViewAction.OnNo -> performNoAction()
            BindingRootViewAction.OnYes -> performYesAction()
        }
    }

    /**
     * The overload is chosen by argument type; this one wraps a Unity action as a navigation
     * result instead of queuing a view action.
     */
    private fun submitAction(action: UnityActivityAction) {
        viewModelScope.launch{
            navigationManager.navigate(BindingNavigationDirections.Unity.result(UnityResult.OnUnityActivityActionResult(action)))
        }
    }

    /**
     * Binding proceeds only with no login result while taking over, or with a guest login while
     * not taking over. For example, a guest with isTakeover true ends with SETUP_DATA_INCOMPLETE,
     * and any non-guest login ends with BINDING_NOT_GUEST whatever the flag.
     */
    private fun performYesAction(){
        val loginResult = getLoginResultUseCase.execute()
        if (loginResult == null){
            if (isTakeover) {
                goBinding()
            }
            else if (!isTakeover) {
                onErrorFinishAction(MegaException(MegaException.SETUP_DATA_INCOMPLETE))
            }
        }
        else if (!loginResult.isGuestUser()){
            onErrorFinishAction(MegaException(MegaException.BINDING_NOT_GUEST))
        }
        else if (loginResult.isGuestUser()){
            if (isTakeover) {
                onErrorFinishAction(MegaException(MegaException.SETUP_DATA_INCOMPLETE))
            }
            else if (!isTakeover) {
                goBinding()
            }
        }
    }

    private fun goBinding() {
        navigationManager.navigate(BindingNavigationDirections.binding)
    }

    /**
     * Wraps the exception as a Unity error-finish action and sends it as a navigation result.
     */
    private fun onErrorFinishAction(megaException: MegaException) {
        viewModelScope.launch {
            submitAction(UnityActivityAction.OnExceptionErrorFinishAction(megaException))
        }
    }

    /**
     * Declining always ends in an error; only the exception code depends on whether a login result
     * exists.
     */
    private fun performNoAction() {
        viewModelScope.launch {
            val loginResult = getLoginResultUseCase.execute()
            if (loginResult == null){
                //取消綁定 -> ERROR 中斷遊戲
                submitAction(UnityActivityAction.OnExceptionErrorFinishAction(MegaException(MegaException.GAME_ACCOUNT_NOT_FOUND)))
            }
            else{
                //取消綁定 -> ERROR 中斷遊戲
                submitAction(UnityActivityAction.OnExceptionErrorFinishAction(MegaException(MegaException.CANCEL_BINDING)))
            }
        }
    }

    private fun backToGame() {
        navigationManager().navigate(MemberNavigationDirections.Unity.result(UnityResult.OnUnityActivityActionResult(
            UnityActivityAction.OnLoginSuccessAction
        )))
    }

    /**
     * Entry point for the view; the emission runs in viewModelScope, so callers need not suspend.
     */
    internal fun submitAction(action: BindingRootViewAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    /**
     * Any MegaException from the member status check goes to performExitError instead of
     * propagating to the caller.
     */
    fun initState(isTakeOver: Boolean) {
        try {
            getMemberStatusUseCase.execute(isTakeOver)
        }catch (e: MegaException){
            performExitError(e)
        }
    }
}
