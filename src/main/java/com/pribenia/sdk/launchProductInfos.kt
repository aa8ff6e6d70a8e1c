/*
 * Starts deliverProductInfos in a new main-thread coroutine scope and returns at once, so the
 * result reaches Unity only through callbacks.
 */
package com.pribenia.sdk

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun launchProductInfos(productIds: Array<String>, currentActivity: Activity) {
    CoroutineScope(Dispatchers.Main).launch {
        deliverProductInfos(productIds, currentActivity)
    }
}
