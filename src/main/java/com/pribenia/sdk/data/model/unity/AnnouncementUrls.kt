/*
 * Fetches announcement URLs for a locale from Config, wraps them in a serializable
 * AnnouncementUrls and sends the JSON string to Unity through UnityCallbackManager with an empty
 * second argument.
 */
package com.pribenia.sdk.data.model.unity

import com.pribenia.sdk.UnityCallbackManager
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.model.unity.AnnouncementUrls
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class AnnouncementUrls(val urls: Array<String>)

internal suspend fun announcementUrls(locale: String) {
    UnityCallbackManager.callbackToUnity(
            UnityCallbackManager.json.encodeToString(
                    AnnouncementUrls(
                            Config.getAnnouncementUrls(
                                    locale, "orisries", "game")),
            ),
            ""
    )
}
