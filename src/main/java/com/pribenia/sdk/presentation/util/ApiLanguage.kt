/*
 * Maps a locale to an API language entry holding a numeric code, coin type, language tag and
 * currency unit; unmatched languages fall back to EN, and fromLocale never returns UNKNOW.
 */
package com.pribenia.sdk.presentation.util

import java.util.Locale

enum class ApiLanguage(
    val code: Int,
    val coinType: Int = 2,
    val languageCode: String,
    val dollarUnit: String = "NTD"
) {
    UNKNOW(code = 0, languageCode = ""),
    EN(1, 1, "en-US"),
    ZH(2, 1, "zh-TW", "NTD"),
    JA(3, 1, "ja-JP"),
    KR(4, 1, "ko-KR"),
    CH(5, 3, "zh-CN", "CNY");

    companion object {
        fun fromLocale(locale: Locale = Locale.getDefault()): ApiLanguage {
            return when (locale.language) {
                Locale.ENGLISH.language -> EN
                Locale.JAPANESE.language -> JA
                Locale.KOREAN.language -> KR
                // Only zh with country CN yields CH; zh-TW or bare zh yields ZH.
                Locale.CHINESE.language -> if (locale.country == Locale.CHINA.country) CH else ZH
                else -> EN
            }
        }
    }

    override fun toString(): String {
        return "ApiLanguage(code=$code, coinType=$coinType, languageCode='$languageCode', dollarUnit='$dollarUnit')"
    }
}
