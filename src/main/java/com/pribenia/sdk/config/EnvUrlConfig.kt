/*
 * Holds the captcha verification page URL for each environment. getConfigById maps ids exactly as
 * ApiConfig does: 0, 1 and 2 go to Dev, Staging and Production, and any other id goes to Dev.
 */
package com.pribenia.sdk.config

sealed class EnvUrlConfig(val id: Int, val verifyHost: String) {
    /**
     * Returns verifyHost unchanged.
     */
    val verifyUrl: String get() = verifyHost

    companion object {
    fun getConfigById(id: Long): EnvUrlConfig {
        return when (id) {
            0L -> Dev
            1L -> Staging
            2L -> Production
            else -> Dev
        }
    }
}
    data object Dev : EnvUrlConfig(
        0, "https://storage-data.dev.asset-host.example/verify/captcha.html"
    )

    data object Staging : EnvUrlConfig(
        1, "https://storage-data.stage.asset-host.example/verify/captcha.html"
    )

    data object Production : EnvUrlConfig(
        2, "https://captcha.portal-host.example/vertify.html"
    )

}
