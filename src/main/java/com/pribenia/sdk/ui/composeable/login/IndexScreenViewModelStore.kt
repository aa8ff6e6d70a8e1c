/*
 * Supplies the activity's view model store on each call, so view models obtained through it are
 * scoped to that activity.
 */
package com.pribenia.sdk.ui.composeable.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

internal class IndexScreenViewModelStore(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
