/*
 * Returns the integer code of the language that ApiLanguage.fromLocale() resolves.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.presentation.util.ApiLanguage

class GetLanguageCodeIntUseCase {
    private val apiLanguage by lazy {
        ApiLanguage
    }

    fun execute(): Int = apiLanguage.fromLocale().code
}
