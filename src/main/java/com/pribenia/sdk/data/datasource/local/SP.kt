/*
 * Persists a login result, the user email and a list of purchase responses in
 * EncryptedSharedPreferences, storing objects as JSON strings under fixed keys. Construction
 * builds an AES256-GCM master key and opens the encrypted store. If that fails with a bad
 * authentication tag, the preference file is wiped and the store is rebuilt, so all earlier values
 * are lost. Purchase responses live in one JSON list, and each change reads, edits and rewrites
 * the whole list; writes use apply, so they reach disk asynchronously.
 */
package com.pribenia.sdk.data.datasource.local

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.pribenia.sdk.config.JSON
import com.pribenia.sdk.data.model.unity.LoginResult
import com.pribenia.sdk.data.model.unity.MegaPurchaseResponse
import java.io.File
import javax.crypto.AEADBadTagException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class SP(context: Context) {
    companion object {
        private const val PREF_NAME = "pref"
        private const val LOGIN_RESULT_KEY = "login_result"
        private const val USER_EMAIL = "user_email"
        private const val MEGA_PURCHASE_RESPONSES_KEY = "mega_purchase_responses"
    }

    private val masterKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Only AEADBadTagException is caught; any other failure from create propagates out of the
     * constructor.
     */
    private val sharedPreferences: SharedPreferences = try {
        // Try to initialize EncryptedSharedPreferences
        EncryptedSharedPreferences.create(
            context,
            PREF_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (e: AEADBadTagException) {
        // Handle AEADBadTagException: purge and regenerate keys
        handleKeyResetException(context)
    }

    /**
     * Runs while sharedPreferences is still being initialised, so it builds and returns a separate
     * instance instead of touching that field.
     */
    private fun handleKeyResetException(context: Context): SharedPreferences {
        // Clear encrypted preferences and ensure fresh keys
        clearSharedPreferences(context, PREF_NAME)

        // Recreate master key and shared preferences after clearing
        val newMasterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        return EncryptedSharedPreferences.create(
            context,
            PREF_NAME,
            newMasterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Empties the preferences through the framework, then deletes the XML file under shared_prefs
     * in the app's data directory; a failed delete is only logged.
     */
    private fun clearSharedPreferences(context: Context, prefName: String) {
        // Clear preferences
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().apply()
        // Also clear any leftover file on disk
        try {
            val file = File(
                context.filesDir.parentFile,
                "shared_prefs/$prefName.xml"
            )
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            Log.e("SharedPreferences", "Failed to delete SharedPreferences file", e)
        }
    }

    fun storeLoginResult(loginResult: LoginResult) {
        val json = Json.encodeToString(loginResult)
        sharedPreferences.edit().putString(LOGIN_RESULT_KEY, json).apply()
    }

    /**
     * Returns null when nothing is stored; a stored value that fails to decode is removed, so
     * later calls return null without decoding it again.
     */
    fun getLoginResult(): LoginResult? {
        return try {
            sharedPreferences.getString(LOGIN_RESULT_KEY, null)?.let {
                Json.decodeFromString<LoginResult>(it)
            }
        } catch (e: Exception) {
            clearLoginResult()
            null
        }
    }

    fun clearLoginResult() {
        sharedPreferences.edit().remove(LOGIN_RESULT_KEY).apply()
    }

    fun storeUserEmail(email: String) {
        sharedPreferences.edit().putString(USER_EMAIL, email).apply()
    }

    fun getUserEmail(): String {
        // No saved email yields an empty string, never null.
        return sharedPreferences.getString(USER_EMAIL, "") ?: ""
    }

    /**
     * Drops any entry with the same productId before appending, so each product keeps only its
     * newest response, at the end of the list.
     */
    fun storeMegaPurchaseResponse(response: MegaPurchaseResponse) {
        val responses = getMegaPurchaseResponses().toMutableList()
        responses.removeAll { it.productId == response.productId }
        responses.add(response)
        val json = JSON.ignoreJson.encodeToString(responses)
        sharedPreferences.edit().putString(MEGA_PURCHASE_RESPONSES_KEY, json).apply()
    }

    fun findMegaPurchaseResponseByProductId(productId: String): MegaPurchaseResponse? {
        val responses = getMegaPurchaseResponses()
        return responses.find { it.productId == productId }
    }

    /**
     * An undecodable list is not removed but reads as empty, so the next store overwrites it with
     * a list holding only the new response.
     */
    fun getMegaPurchaseResponses(): List<MegaPurchaseResponse> {
        return try {
            sharedPreferences.getString(MEGA_PURCHASE_RESPONSES_KEY, null)?.let {
                JSON.ignoreJson.decodeFromString<List<MegaPurchaseResponse>>(it)
            } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Rewrites the list even when nothing matched; removing the last entry stores an empty JSON
     * array instead of deleting the key.
     */
    fun deleteMegaPurchaseResponseByProductId(productId: String) {
        val responses = getMegaPurchaseResponses().toMutableList()
        responses.removeAll { it.productId == productId }
        val json = JSON.ignoreJson.encodeToString(responses)
        sharedPreferences.edit().putString(MEGA_PURCHASE_RESPONSES_KEY, json).apply()
    }

    fun clearAll() {
        sharedPreferences.edit().clear().apply()
    }
}
