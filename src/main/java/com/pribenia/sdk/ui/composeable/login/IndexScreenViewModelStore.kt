package com.pribenia.sdk.ui.composeable.login

import androidx.activity.ComponentActivity
import kotlin.jvm.functions.Function0

/**
 * Supplies the activity's own store, so view models created through it survive configuration
 * changes.
 */
internal class IndexScreenViewModelStore(
    private val activity: ComponentActivity
) : Function0<androidx.lifecycle.ViewModelStore> {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return activity.viewModelStore
    }
}
