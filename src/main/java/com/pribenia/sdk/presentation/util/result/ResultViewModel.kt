/*
 * Base view model for a result screen that keeps the observable screen state and sends button
 * presses to subclass handlers. submitAction emits onto a shared flow, and the collector started
 * in init reads it. handleAction then passes the current viewResult to processNegClick or
 * processPosClick.
 */
package com.pribenia.sdk.presentation.util.result

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

abstract class ResultViewModel<T : ViewResult> : ViewModel() {
    var state: ResultScreenState<T>? by mutableStateOf(null)
        protected set
    /**
     * With no replay, an action emitted while nothing is collecting is lost.
     */
    private val _actions = MutableSharedFlow<ResultAction>()

    init {
        collectActions()
    }

    private fun collectActions() {
        viewModelScope.launch {
            _actions.collect { handleAction(it) }
        }
    }

    /**
     * JvmName avoids a clash with the setter generated for state, which has the same JVM name and
     * parameter type.
     */
    @JvmName("setScreenState")
    protected fun setState(state: ResultScreenState<T>) {
        this.state = state
    }

    abstract fun initState(result: T)

    abstract fun processNegClick(viewResult: T)

    abstract fun processPosClick(viewResult: T)

    private fun handleAction(action: ResultAction) {
        val state = this.state
        // Until setState has run, every action is ignored.
        if (state != null) {
            if (action == ResultAction.OnNegAction) {
                this.processNegClick(state.viewResult)
            } else if (action == ResultAction.OnPosAction) {
                this.processPosClick(state.viewResult)
            }
        }
    }

    internal fun submitAction(action: ResultAction) {
        viewModelScope.launch {
            _actions.emit(action)
        }
    }
}
