/*
 * Starts LoginActivity from the given context, passing true as its flag.
 */
package com.pribenia.sdk

import android.content.Context
import com.pribenia.sdk.ui.composeable.login.LoginActivity

internal suspend fun openTakeoverPageAction(currentActivity: Context) {
    LoginActivity.launchActivity(currentActivity, true)
}
