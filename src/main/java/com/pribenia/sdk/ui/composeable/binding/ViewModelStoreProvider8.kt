/*
 * Defers access to the activity's ViewModelStore until this function is invoked.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ViewModelStoreProvider8(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {


    override fun invoke(): ViewModelStore {
        // Reading it before the activity is attached to its Application throws.
        return activity.viewModelStore
    }
}
