/*
 * Holds one application context for the process and starts Facebook app event logging on the first
 * init call; init must run before sp or getSafeContext is read.
 */
package com.pribenia.sdk

import android.app.Application
import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.pribenia.sdk.data.datasource.local.SP

object SDKManager {

    private var appContext: Context? = null

    // SP is initialized lazily so it only touches the Context
    // once SDKManager.init() has set it.
    val sp: SP by lazy { SP(getSafeContext()) }

    fun init(application: Application) {
        // Later calls are ignored, so the context is stored and the Facebook setup runs only once.
        if (appContext == null) {
            appContext = application.applicationContext

            FacebookSdk.setAdvertiserIDCollectionEnabled(true)
            FacebookSdk.setAutoInitEnabled(true)
            FacebookSdk.fullyInitialize()
            AppEventsLogger.activateApp(application)
            FacebookSdk.setAutoLogAppEventsEnabled(true)
        }

    }

    fun getSafeContext(): Context {
        // Throws instead of returning null when init has not run yet.
        return appContext ?: throw IllegalStateException("SDK not initialized")
    }
}
