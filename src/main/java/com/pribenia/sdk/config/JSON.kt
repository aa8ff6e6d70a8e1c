package com.pribenia.sdk.config

import kotlinx.serialization.json.Json

/**
 * The Json used for the server's answers (Retrofit), the stored data and the answers to Unity.
 */
object JSON {
    // Unknown keys are skipped and defaults are written, so every field reaches Unity.
    val ignoreJson = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        coerceInputValues = true
    }
}
