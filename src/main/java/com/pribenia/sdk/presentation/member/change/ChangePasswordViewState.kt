/*
 * Immutable UI state for the change-password screen, holding only the email.
 */
package com.pribenia.sdk.presentation.member.change

data class ChangePasswordViewState(
    val email: String = "",
)
