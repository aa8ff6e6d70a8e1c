/*
 * Holds SDK-wide settings in one object: constants, feature flags, and the client id and URL sets
 * that setup picks for an environment. Until setup runs, apiConfig and envUrlConfig stay at their
 * Dev defaults and isSetup reports false. The URL builders read whichever ApiConfig is current
 * when they are called.
 */
package com.pribenia.sdk.config

import com.pribenia.sdk.domain.usecases.until.GetLanguageCodeUseCase
import com.pribenia.sdk.domain.usecases.until.GameFunctionsUseCase

object Config {

    /**
     * Whether to enable debug mode
     */
    const val IS_DEBUG = false

    /**
     * SDK version
     */
    const val VERSION = "1.2.8"

    /**
     * Whether to show version
     */
    const val SHOW_VERSION = true


    var IS_OPEN_GUEST = false

    var IS_OPEN_GUEST_TAKEOVER_BIND_MEGA = false

    var SHOW_FB_LOGIN = true




    var unityConfig = UnityConfig()
        private set
    var envUrlConfig:EnvUrlConfig = EnvUrlConfig.Dev
        private set
    var apiConfig: ApiConfig = ApiConfig.Dev


    const val RESULT_WAIT_COUNTDOWN_SECOND = 30
    const val VERIFY_EMAIL_DELAY_SECOND = 60
    const val TOKEN_VIEW_REFRESH_COOL_DOWN_SECOND = 10
    const val TOKEN_VIEW_SHOW_REFRESH_SECOND = 30

    /**
     * Both URL sets come from the same environment id, so they always belong to the same
     * environment; an unknown id gives Dev for both. The use case runs after all three fields are
     * assigned.
     */
    suspend fun setup(clientID: String, environment: Long = 0L) {
        unityConfig = UnityConfig(clientID)
        envUrlConfig = EnvUrlConfig.getConfigById(environment)
        apiConfig = ApiConfig.getConfigById((environment))


        GameFunctionsUseCase().execute()
    }

    /**
     * An empty client id, including the default, counts as not set up.
     */
    fun isSetup(): Boolean {
        return unityConfig.clientID.isNotEmpty()
    }


    /**
     * Builds the array of URLs required for the announcement process.
     */
    fun getAnnouncementUrls(
        locale: String,
        gameId: String = "orisries",
        type: String? = "game",
        source: String = "general"
    ): Array<String> {
        // Parameters are inserted as given, without URL encoding; a null type becomes the text
        // "null".
        val singleUrl = "${apiConfig.newHost}/$locale?game=$gameId&type=$type&source=$source"

        return arrayOf(singleUrl)
    }


    private val getLanguageCodeUseCase: GetLanguageCodeUseCase by lazy {
        GetLanguageCodeUseCase()
    }

    /**
     * Builds the customer service contact URL for the current language.
     */
    fun getServiceUrl(): String {
        // The language code is fetched on each call, so a code of en gives serviceHost/en/contact.
        return "${apiConfig.serviceHost}/${getLanguageCodeUseCase.execute()}/contact"
    }
}
