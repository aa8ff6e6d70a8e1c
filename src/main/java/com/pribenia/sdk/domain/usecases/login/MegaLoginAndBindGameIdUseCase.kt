/*
 * Runs a login and then, if needed, binds a guest game ID, all inside one cold flow of Result
 * values. It emits Loading first, then takes the login flow's last non-Loading result. An error
 * ends the flow. A user who already has a game_id gets the login data back, or, in a takeover, is
 * logged out and gets ACCOUNT_ALREADY_BINDING_GAME. Otherwise the guest token is bound and the
 * bind result is emitted.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.UserResponse
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.TokenType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

class MegaLoginAndBindGameIdUseCase {

    private val loginUseCase: LoginUseCase by lazy { LoginUseCase() }
    private val bindGameIdUseCase: BindGameIdUseCase by lazy { BindGameIdUseCase() }
    private val logoutUseCase: LogoutUseCase by lazy { LogoutUseCase() }

    suspend fun execute(
        account: String,
        password: String,
        token: String,
        guestToken: String = "",
        tokenType: TokenType,
        isTakeover: Boolean = false,
        oAuthType: OAuthType
    ): Flow<Result<Any?>> = flow {
        // Collectors see Loading before any network work starts.
        emit(Result.Loading)
        // Step 1: Login
        loginUseCase.execute(account, password, token, tokenType, oAuthType)
            .dropWhile { it == Result.Loading }
            .last().let {
                // Only Error is matched here, so any other final result reaches the Success cast
                // below.
                when (it) {
                    is Result.Error -> {
                        emit(it)
                        return@flow
                    }

                    else -> {
                        it as Result.Success<UserResponse?>
                        // A null user_info, a null game_id or an empty game_id all fall through to
                        // binding.
                        if (!it.data?.user_info?.game_id.isNullOrEmpty()) {
                            // Step 2: When user has game_id -> reject if user takes over the Guest session
                            if (isTakeover) {
                                // The login that just succeeded is ended before the error is
                                // emitted, so no session stays open.
                                logoutUseCase.execute()
                                emit(Result.Error(MegaException(MegaException.ACCOUNT_ALREADY_BINDING_GAME)))
                                return@flow

                            } else {
                                // If not a Guest take over flow -> return login data
                                emit(it)
                                return@flow
                            }
                        }

                        // Step 3: Bind Guest id to player
                        bindGameIdUseCase.execute(guestToken)
                            .dropWhile { it == Result.Loading }
                            .last().let {
                                // The bind result, whether Success or Error, replaces the login
                                // data as the final emission.
                                emit(it)
                            }
                    }
                }
            }
    }
}
