/*
 * Turns the stored login result and the takeover flag into a MemberStatus, throwing MegaException
 * for combinations that are not allowed. With no login, takeover gives Takeover, otherwise
 * NOT_LOGIN is thrown. A guest gives Guest, but takeover throws GUEST_OPEN_TAKEOVER. A logged-in
 * non-guest gives LoggedIn, but takeover throws ALREADY_LOGIN.
 */
package com.pribenia.sdk.domain.usecases.member

import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.root.MemberStatus

internal class GetMemberStatusUseCase {
    private val getLoginResultUseCase: GetLoginResultUseCase by lazy {
        GetLoginResultUseCase()
    }
    @Throws(MegaException::class)
    fun execute(isTakeOver: Boolean): MemberStatus {
        return when (val loginResult = getLoginResultUseCase.execute()) {
            null -> {
                if (isTakeOver) MemberStatus.Takeover else throw MegaException(
                    MegaException.NOT_LOGIN,
                )
            }

            else -> {
                if (loginResult.isGuestUser()) {
                    if (isTakeOver) {
                        throw MegaException(MegaException.GUEST_OPEN_TAKEOVER)
                    }
                    MemberStatus.Guest
                } else {
                    if (isTakeOver) {
                        throw MegaException(MegaException.ALREADY_LOGIN)
                    }
                    // Builds a new AuthBindInfo from the login's authKind and email, with a fixed
                    // third argument of 1.
                    return MemberStatus.LoggedIn(
                        AuthBindInfo(
                            loginResult.authKind,
                            loginResult.email,
                            1
                        )
                    )
                }
            }
        }
    }
}
