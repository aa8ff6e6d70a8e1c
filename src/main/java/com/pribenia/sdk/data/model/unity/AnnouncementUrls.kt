package com.pribenia.sdk.data.model.unity

import com.pribenia.sdk.UnityCallbackManager
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.model.unity.AnnouncementUrls
import kotlinx.serialization.encodeToString

internal suspend fun announcementUrls(locale: String) {
    // The locale is sent alongside the fixed values "orisries" and "game"; the result goes to
    // Unity as JSON.
    UnityCallbackManager.callbackToUnity(
            UnityCallbackManager.json.encodeToString(
                    AnnouncementUrls(
                            Config.getAnnouncementUrls(
                                    locale, "orisries", "game")),
            ),
            ""
    )
}
