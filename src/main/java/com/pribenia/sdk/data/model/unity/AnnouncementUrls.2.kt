package com.pribenia.sdk.data.model.unity

import kotlinx.serialization.Serializable

/**
 * Serialized under the JSON key "urls"; renaming the property changes the wire format.
 */
@Serializable
data class AnnouncementUrls(val urls: Array<String>)
