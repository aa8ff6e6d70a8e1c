/*
 * Register form input and the CloudFlare check result, each starting empty or false.
 */
package com.pribenia.sdk.presentation.util.register

data class RegisterViewState(
    val account: String = "",
    val password: String = "",
    val isCloudFlareSuccess: Boolean = false,
)
