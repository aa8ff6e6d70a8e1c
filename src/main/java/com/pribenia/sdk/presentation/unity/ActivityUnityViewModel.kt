/*
 * Lets a view model publish UnityActivityAction events into a shared flow that its observers
 * collect.
 */
package com.pribenia.sdk.presentation.unity

import kotlinx.coroutines.flow.MutableSharedFlow

interface ActivityUnityViewModel {
    val activityAction: MutableSharedFlow<UnityActivityAction>
    suspend fun submitAction(action: UnityActivityAction) {
        activityAction.emit(action)
    }
}
