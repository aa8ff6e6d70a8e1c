/*
 * Abstract base for binding screens that routes UI actions to subclasses and holds the current
 * member status and bound providers. submitAction emits each action into a shared flow, and a
 * collector started at construction passes it to handleAction. initStatus fills state from the two
 * use cases, and a MegaException goes to onExitError instead.
 */
package com.pribenia.sdk.presentation.util.binding

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.domain.usecases.member.GetMemberStatusUseCase
import com.pribenia.sdk.exception.MegaException

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class BindingAccountViewModel: ViewModel() {
    private val getMemberStatusUseCase: GetMemberStatusUseCase by lazy { GetMemberStatusUseCase() }
    private val getLoginResultUseCase : GetLoginResultUseCase by lazy { GetLoginResultUseCase() }

    /**
     * Compose snapshot state, so composables reading state recompose whenever setState swaps in a
     * new value.
     */
    private val stateHolder = mutableStateOf(BindingAccountViewState())
    private fun setState(state: BindingAccountViewState) {
        stateHolder.value = state
    }
    val state: BindingAccountViewState
        get() = stateHolder.value

    // ======================= Flow
    // _actions: UI的操作，會被 collectActions 收集並交給 handleAction
    private val _actions: MutableSharedFlow<BindingAccountViewAction> = MutableSharedFlow()

    init {
        // Started at construction because a MutableSharedFlow with no replay drops anything
        // emitted while it has no subscriber.
        collectActions()
    }

    // 設置要收集的 Action 的 Coroutine
    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect {
                handleAction(it)
            }
        }
    }

    abstract fun handleAction(action: BindingAccountViewAction)

    internal fun submitAction(action: BindingAccountViewAction) {
        // emit can suspend until the collector takes the action, so it runs in a coroutine and
        // callers return at once.
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    fun initStatus(isTakeOver: Boolean){
        try {
            val memberStatus = getMemberStatusUseCase.execute(isTakeOver)

            //Obtain bound OAuth info
            val loginResult = getLoginResultUseCase.execute()
            // A null login result or null provider list becomes an empty list, so state is set
            // even when nothing is bound.
            val providers = loginResult?.authBindInfo ?: listOf()

            // Reached only if both use cases return, so a failure leaves the earlier state
            // unchanged.
            setState(state.copy(memberStatus = memberStatus, bindingOAuths = providers))
        }catch (error: MegaException) {
            // Only MegaException is handled here; any other exception still propagates to the
            // caller.
            onExitError(error)
        }
    }

    abstract fun onExitError(exception: MegaException)
}
