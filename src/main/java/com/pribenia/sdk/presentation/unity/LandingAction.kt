/*
 * Serializable landing choices, each tied to an integer code so they can be looked up from plain
 * numbers.
 */
package com.pribenia.sdk.presentation.unity

import kotlinx.serialization.Serializable

@Serializable
enum class LandingAction(
    val value: Int
) {
    Login(1), Register(2), Guest(3);

    companion object {
        fun fromInt(value: Int): LandingAction {
            // Unknown codes such as 0 or 7 fall back to Guest instead of throwing.
            return entries.firstOrNull { it.value == value } ?: Guest
        }
    }
}
