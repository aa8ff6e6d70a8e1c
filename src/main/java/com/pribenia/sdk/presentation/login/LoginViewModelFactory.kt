/*
 * Builds the two login view models and passes each the isTakeOver flag given to the factory. Any
 * other requested class is rejected with an IllegalArgumentException.
 */
package com.pribenia.sdk.presentation.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.pribenia.sdk.presentation.login.mega.LoginMegaViewModel
import com.pribenia.sdk.presentation.login.root.LoginRootViewModel

class LoginViewModelFactory(private val isTakeOver: Boolean) : ViewModelProvider.Factory {

    // 重寫 create 方法
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches on exact class identity, so a subclass of either view model is not accepted.
        val viewModelInstance = when (modelClass) {
            LoginRootViewModel::class.java -> LoginRootViewModel(isTakeOver)
            LoginMegaViewModel::class.java -> LoginMegaViewModel(isTakeOver)
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
        // Each branch builds exactly the requested class, so the unchecked cast holds.
        return viewModelInstance as T
    }
}
