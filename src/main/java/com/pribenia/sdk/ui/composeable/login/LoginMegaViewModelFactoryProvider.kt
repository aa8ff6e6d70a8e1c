/*
 * Supplies the injected LoginViewModelFactory as a ViewModelProvider.Factory, returning the same
 * instance on every call.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.lifecycle.ViewModelProvider

import com.pribenia.sdk.presentation.login.LoginViewModelFactory

internal class LoginMegaViewModelFactoryProvider(
    private val factory: LoginViewModelFactory,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = factory
}
