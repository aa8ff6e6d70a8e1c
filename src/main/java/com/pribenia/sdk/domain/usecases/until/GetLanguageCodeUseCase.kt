/*
 * Returns the language code string of the language that ApiLanguage.fromLocale() resolves.
 */
package com.pribenia.sdk.domain.usecases.until

import com.pribenia.sdk.presentation.util.ApiLanguage

class GetLanguageCodeUseCase {
    private val apiLanguage by lazy {
        ApiLanguage
    }

    fun execute(): String = apiLanguage.fromLocale().languageCode
}
