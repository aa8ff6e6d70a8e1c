/*
 * Builds a fresh GetLoginResultUseCase on every invocation; nothing is cached or shared between
 * calls.
 */
package com.pribenia.sdk.ui.composeable.login

import com.pribenia.sdk.domain.usecases.login.GetLoginResultUseCase

internal object LoginResultUseCaseFactory : () -> GetLoginResultUseCase {
    override fun invoke(): GetLoginResultUseCase = GetLoginResultUseCase()
}
