/*
 * Holds SDK constants: token interface identifiers and the Google web client ID, read lazily from
 * manifest meta-data.
 */
package com.pribenia.sdk.utils

import android.content.pm.PackageManager
import com.pribenia.sdk.SDKManager

object Constants {
    object TokenInterfaceClassName {
        const val Google_Interface = "reCAPTCHA"
        const val CF_Interface = "cloudflare"
    }

    object GoogleLogin {
        // Read from the application's manifest meta-data; empty when not set
        val WEB_CLIENT_ID: String by lazy {
            // Evaluated once on first access and cached, so the context is fetched then rather
            // than when Constants loads.
            val context = SDKManager.getSafeContext().applicationContext
            context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
                ?.getString("com.google.login.GoogleWebClientId") ?: ""
        }
    }
}
