/*
 * Holds the screen's account text, empty by default.
 */
package com.pribenia.sdk.presentation.login.forget

data class ForgetPasswordViewState(val account: String = "")
