/*
 * Converts values to and from URL-safe Base64 text, optionally going through JSON with the shared
 * ignoreJson configuration. Encoding serializes to JSON, takes the UTF-8 bytes and Base64-encodes
 * them; decoding reverses the same steps, so both sides must use these helpers to round-trip.
 */
package com.pribenia.sdk.presentation.util

import android.util.Base64
import com.pribenia.sdk.config.JSON
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy

object Base64Utils {

    fun <T> encodeToString(serializer: KSerializer<T>, data: T): String {
        val json = JSON.ignoreJson.encodeToString(serializer, data)
        // URL_SAFE alone keeps padding and line wrapping, so the result ends with a newline;
        // decoding accepts it back.
        return Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE)
    }

    fun <T> encodeToString(serializer: SerializationStrategy<T>, data: T): String {
        val json = JSON.ignoreJson.encodeToString(serializer, data)
        return Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE)
    }

    fun encodeToString(data: String): String {
        return Base64.encodeToString(
            data.toByteArray(),
            Base64.URL_SAFE
        )
    }

    fun <T> decodeFromString(serializer: KSerializer<T>, encodedString: String): T {
        // Malformed Base64 throws IllegalArgumentException before any JSON parsing starts.
        val json = String(Base64.decode(encodedString, Base64.URL_SAFE))
        return JSON.ignoreJson.decodeFromString(serializer, json)
    }

    fun <T> decodeFromString(serializer: DeserializationStrategy<T>, encodedString: String): T {
        val json = String(Base64.decode(encodedString, Base64.URL_SAFE))
        return JSON.ignoreJson.decodeFromString(serializer, json)
    }

    fun decodeFromString(data: String): String {
        return String(
            Base64.decode(
                data,
                Base64.URL_SAFE
            )
        )
    }
}
