/*
 * Runs an OAuth sign-in as one flow that first emits Loading, then logs in with the provider
 * token. Depending on the outcome, it passes the login result through, registers the account,
 * binds a game ID to the guest token, or logs out and reports an already-bound error. Each inner
 * use case flow is reduced to its final non-Loading value before the next step starts, so the
 * steps run strictly in sequence. The four helper use cases are created lazily on first use.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.orhanobut.logger.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

internal class OAuthLoginAndBindGameIdUseCase {
    private val loginUseCase by lazy { OAuthLoginUseCase() }
    private val registerUseCase by lazy { OAuthRegisterUseCase() }
    private val bindGameIdUseCase by lazy { BindGameIdUseCase() }
    private val logoutUseCase by lazy { LogoutUseCase() }

    suspend fun execute(
        accessTokenOrIdToken: String, guestToken: String = "",
        oAuthType: OAuthType,
        isTakeover: Boolean = false
    ): Flow<Result<Any>> = flow {
        Logger.d("log status Starting OAuth login and binding")
        emit(Result.Loading)

        // Facebook sends its access token as the account and Google its ID token as the password;
        // any other type sends empty strings for both.
        val token = when (oAuthType) {
            OAuthType.FACEBOOK -> accessTokenOrIdToken
            else -> ""
        }
        val idToken = when (oAuthType) {
            OAuthType.GOOGLE -> accessTokenOrIdToken
            else -> ""
        }

        // dropWhile skips the leading Loading values and last() waits for the flow to complete; a
        // flow that emits only Loading makes last() throw NoSuchElementException.
        val loginResult = loginUseCase.execute(
            account = token,
            password = idToken,
            oAuthType = oAuthType,
        )
            .dropWhile { it == Result.Loading }
            .last()
        Logger.d("log status Login result received")
        if (loginResult is Result.Success) {
            loginResult.data?.let {
                // An empty game_id means the social account is not yet bound, so the bind result
                // is emitted in place of the login result.
                if (it.user_info.game_id.isEmpty()) {
                    emit(bindGameId(token = guestToken))
                } else {
                    // The social account is already bound to another game ID: don't rebind, log out and report an error instead
                    if (isTakeover || guestToken.isNotBlank()) {
                        // Logging out before the error clears the session this login just opened,
                        // and return@flow stops the login success from being emitted afterwards.
                        logoutUseCase.execute()
                        emit(Result.Error(MegaException(MegaException.ACCOUNT_ALREADY_BINDING_GAME)))
                        return@flow
                    }

                    Logger.d("log status Emitting successful login result")
                    emit(loginResult)
                }
            } ?: emit(Result.Error(MegaException(-1)))
        } else if (loginResult is Result.Error && loginResult.exception.code != MegaException.GAME_ACCOUNT_NOT_FOUND) {
            Logger.d("log status Emitting login error")
            emit(loginResult)
        } else {
            // Error code 302: the account is not registered yet, so register it
            Logger.d("log status Attempting to register")
            val registerResult = registerUseCase.execute(
                account = token,
                password = idToken,
                oAuthType = oAuthType
            )
                .dropWhile { it == Result.Loading }
                .last()
            Logger.d("log status Registration result received")
            if (registerResult is Result.Error) {
                Logger.d("log status Emitting registration error")
                emit(registerResult)
            } else if (registerResult == Result.Loading) {
                emit(Result.Error(MegaException(-1)))
            } else {
                if (registerResult is Result.Success)
                    registerResult.data?.let {
                        Logger.d("log status Binding game ID post-registration")
                        if (it.user_info.game_id.isEmpty()) {
                            emit(bindGameId(token = guestToken))
                        }
                    } ?: run {
                        Logger.d("log status Emitting registration error")
                        emit(Result.Error(MegaException(-1)))
                    }
            }
        }
    }

    /**
     * Returns the final non-Loading result of binding the given guest token.
     */
    private suspend fun bindGameId(token: String): Result<BindGameIdResponse> {
        return bindGameIdUseCase.execute(guestToken = token)
            .dropWhile { it == Result.Loading }
            .last()
    }
}
