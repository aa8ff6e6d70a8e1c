/*
 * Keeps the policy screen's state and sends its UI actions to a subclass. submitAction emits each
 * action into a shared flow, and a collector started at construction reads that flow in
 * viewModelScope and calls onBackClick. initState swaps the shown PoliceType by copying the state.
 */
package com.pribenia.sdk.presentation.util.polices

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class PoliciesViewModel : ViewModel() {
    /**
     * Compose snapshot state, so composables that read state recompose when initState replaces it.
     */
    private val stateHolder = mutableStateOf(PoliciesViewState())
    private val _actions = MutableSharedFlow<PoliciesAction>()

    var state: PoliciesViewState
        get() = stateHolder.value
        private set(value) {
            stateHolder.value = value
        }

    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { action -> handleAction(action) }
        }
    }

    private fun handleAction(action: PoliciesAction) {
        when (action) {
            PoliciesAction.OnBackClick -> onBackClick()
        }
    }

    internal fun submitAction(action: PoliciesAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }

    fun initState(result: PoliceType) {
        state = state.copy(type = result)
    }
    abstract fun onBackClick()
}
