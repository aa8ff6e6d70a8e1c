/*
 * Opens the binding screen activity from the given context.
 */
package com.pribenia.sdk

import android.content.Context
import com.pribenia.sdk.ui.composeable.binding.BindingActivity

internal fun openBindingPage(context: Context) {
    BindingActivity.launchActivity(context = context)
}
