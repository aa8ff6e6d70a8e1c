/*
 * Carries a landing login response, decoded from JSON by kotlinx.serialization into a guest flag,
 * token, game account and action code.
 */
package com.pribenia.sdk.data.model.unity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The isGuest flag is private yet still serialized, since it is a constructor property.
 */
@Serializable
data class LandingLoginResult(
    private val isGuest: Boolean,
    val token: String,
    @SerialName("game_account")
    val gameAccount: String,
    @SerialName("landing_action")
    val landingAction: Int,
)
