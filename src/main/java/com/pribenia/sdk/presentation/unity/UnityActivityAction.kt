/*
 * Closed, serializable set of activity events: login success, a landing choice result, or an error
 * that ends the flow with a MegaException.
 */
package com.pribenia.sdk.presentation.unity

import com.pribenia.sdk.exception.MegaException
import kotlinx.serialization.Serializable

@Serializable
sealed class UnityActivityAction {
    @Serializable data object OnLoginSuccessAction : UnityActivityAction()
    @Serializable data class OnLandingLoginResultAction(val landingAction: LandingAction) : UnityActivityAction()
    /**
     * MegaException must have its own serializer for this class to serialize.
     */
    @Serializable data class OnExceptionErrorFinishAction(val exception: MegaException) : UnityActivityAction()
}
