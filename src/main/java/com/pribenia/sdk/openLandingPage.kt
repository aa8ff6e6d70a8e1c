package com.pribenia.sdk

import android.content.Context
import com.pribenia.sdk.ui.composeable.login.LoginActivity

/**
 * 這個函式會開啟 Mega SDK 的登入首頁。
 *
 * @param context
 * 開啟登入首頁時所使用的 Android Context，通常為目前正在顯示的 Activity。
 */
internal fun openLandingPage(context: Context) {
    // Returns right after starting the activity. The login outcome is not awaited here.
    LoginActivity.launchActivity(context = context)
}
