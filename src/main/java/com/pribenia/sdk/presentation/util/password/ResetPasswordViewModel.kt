/*
 * Runs a password reset flow by collecting the Result streams of two use cases and passing each
 * emission to hooks that subclasses implement. A Loading result calls showLoading. An Error result
 * calls dismissLoading and then passes its MegaException to onError. A Success result calls
 * dismissLoading. Subclasses start the flows through the two protected methods, and collection
 * runs in viewModelScope, so it ends when the ViewModel is cleared.
 */
package com.pribenia.sdk.presentation.util.password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.domain.usecases.until.ResetPasswordUseCase
import com.pribenia.sdk.domain.usecases.until.SendVerifyEmailUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.launch

/**
 * Abstract base class for ViewModels responsible for handling password reset functionality.
 */
abstract class ResetPasswordViewModel : ViewModel() {

    abstract fun showLoading()
    abstract fun dismissLoading()
    abstract fun onError(exception: MegaException)
    abstract fun resetPasswordSuccess()

    private val sendVerifyEmailUseCase by lazy { SendVerifyEmailUseCase() }
    /**
     * Created on first use, so a subclass that only sends verification codes never builds the
     * reset use case.
     */
    private val resetPasswordUseCase by lazy { ResetPasswordUseCase() }

    protected fun performResetPassword(password: String, verifyCode: String, tokenType: TokenType, token: String) {
        viewModelScope.launch {
            // verifyCode is passed before password here, which is the reverse of this method's
            // parameter order.
            resetPasswordUseCase.execute(verifyCode, password, tokenType, token).collect { result ->
                when (result) {
                    is Result.Success -> {
                        dismissLoading()
                        // Runs after dismissLoading, so loading has already ended when the success
                        // hook fires.
                        resetPasswordSuccess()
                    }

                    is Result.Error -> {
                        dismissLoading()
                        onError(result.exception)
                    }

                    is Result.Loading -> showLoading()
                }
            }
        }
    }

    protected fun performSendVerifyCode(email: String, tokenType: TokenType, token: String) {
        viewModelScope.launch {
            // A failure is reported through onError; resetPasswordSuccess is not invoked here.
            sendVerifyEmailUseCase.execute(email = email, tokenType = tokenType, token = token).collect {
                when (it) {
                    is Result.Loading -> showLoading()

                    is Result.Error -> {
                        dismissLoading()
                        onError(it.exception)
                    }

                    is Result.Success -> dismissLoading()
                }
            }
        }
    }
}
