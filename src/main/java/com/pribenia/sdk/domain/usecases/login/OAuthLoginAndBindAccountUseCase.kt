/*
 * Runs an OAuth sign-in as a cold flow that emits Loading and then one final Result. A logged-in
 * member has the OAuth token bound to the current account. A guest or takeover member instead
 * registers with the token; if the new account has no game id yet, the guest's game id is bound
 * using the token from the current login result. Each inner use case flow is reduced to one result
 * by skipping leading Loading values and taking the last emission.
 */
package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.datasource.remote.Result
import com.pribenia.sdk.data.model.api.response.BindAccountResponse
import com.pribenia.sdk.data.model.api.response.BindGameIdResponse
import com.pribenia.sdk.domain.usecases.member.BindAccountUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last

internal class OAuthLoginAndBindAccountUseCase {

    internal val getLoginResultUseCase by lazy { GetLoginResultUseCase() }

    private val bindAccountUseCase by lazy { BindAccountUseCase() }
    private val registerUseCase by lazy { OAuthRegisterUseCase() }
    private val bindGameIdUseCase by lazy { BindGameIdUseCase() }

    suspend fun execute(memberStatus: MemberStatus, accessTokenOrIdToken: String, oAuthType: OAuthType): Flow<Result<Any>> =
        flow {
            emit(Result.Loading)
            emit(
                when (memberStatus) {
                    is MemberStatus.LoggedIn -> {
                        bindAccount(accessTokenOrIdToken, oAuthType)
                    }
                    MemberStatus.Guest, MemberStatus.Takeover -> {
                        // The guest token is read when the flow is collected, and becomes an empty
                        // string if there is no login result.
                        registerAndBindGameId(
                            accessTokenOrIdToken,
                            getLoginResultUseCase.execute()?.token.orEmpty(),
                            oAuthType
                        )
                    }
                }
            )
        }

    internal suspend fun registerAndBindGameId(token: String, guestToken: String, oAuthType: OAuthType): Result<Any> {
        return when (val result = register(token, oAuthType)) {
            is Result.Error -> {
                result
            }
            // Only leading Loading values are dropped, so a Loading emitted later can still be the
            // last value; it is turned into an UNKNOWN error.
            Result.Loading -> {
                Result.Error(
                    MegaException(MegaException.UNKNOWN)
                )
            }
            is Result.Success -> {
                // The guest's game id is only bound to an account that has none yet
                if (result.data == null || result.data.user_info.game_id.isNotEmpty()) {
                    // Covers registration returning no data as well as an account that already has
                    // a game id.
                    Result.Error(
                        MegaException(-1)
                    )
                } else {
                    bindGameId(guestToken)
                }
            }
        }
    }

    private suspend fun bindGameId(token: String): Result<BindGameIdResponse> =
        bindGameIdUseCase.execute(token)
            .dropWhile {
                // If the inner flow emits nothing but Loading, last() throws
                // NoSuchElementException.
                it == Result.Loading
            }
            .last()


    private suspend fun register(token: String, type: OAuthType) = registerUseCase.execute(
        account = when (type) {
            // A Facebook token goes in account and a Google token in password; any other type
            // sends both as empty strings.
            OAuthType.FACEBOOK -> token
            else -> ""
        },
        password = when (type) {
            OAuthType.GOOGLE -> token
            else -> ""
        },
        oAuthType = type
    ).dropWhile {
        it == Result.Loading
    }.last()

    internal suspend fun bindAccount(token: String, oAuthType: OAuthType): Result<BindAccountResponse> {
        return bindAccountUseCase.execute(
            account = when (oAuthType) {
                // Same token mapping as register, so both calls pass a given OAuth type's token in
                // the same field.
                OAuthType.FACEBOOK -> token
                else -> ""
            },
            password = when (oAuthType) {
                OAuthType.GOOGLE -> token
                else -> ""
            },
            oAuthType = oAuthType
        ).dropWhile {
            it == Result.Loading
        }.last()
    }
}
