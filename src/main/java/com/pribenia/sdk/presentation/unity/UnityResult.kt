package com.pribenia.sdk.presentation.unity

import kotlinx.serialization.Serializable

/**
 * Results handled by [UnityViewModel]
 */
@Serializable
public sealed class UnityResult {
    /**
     * Unity activity action result
     *
     * @property action Action for the Unity activity
     */
    @Serializable
    public data class OnUnityActivityActionResult(public val action: UnityActivityAction) : UnityResult()
}
