package com.pribenia.sdk.presentation.unity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * View model that forwards Unity results as activity actions
 */
public class UnityViewModel : ViewModel(), ActivityUnityViewModel {
    /**
     * With no replay or buffer, an action emitted while nothing collects is lost, and emit
     * suspends until every current collector receives it.
     */
    override val activityAction = MutableSharedFlow<UnityActivityAction>()

    /**
     * Handles the activity action
     *
     */
    private fun onUnityActivityAction(action: UnityActivityAction) {
        // Emitting in viewModelScope keeps handleResult non-suspending; a pending emit is
        // cancelled once the view model is cleared.
        viewModelScope.launch { activityAction.emit(action) }
    }

    /**
     * Handles the result
     */
    public fun handleResult(result: UnityResult) {
        when (result) {
            is UnityResult.OnUnityActivityActionResult -> onUnityActivityAction(result.action)
        }
    }
}
