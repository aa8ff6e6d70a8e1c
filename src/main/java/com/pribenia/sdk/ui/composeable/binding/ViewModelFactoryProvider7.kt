/*
 * Adapts the activity's default ViewModel factory into a zero-argument function that can be passed
 * and invoked later.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ViewModelFactoryProvider7(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {


    override fun invoke(): ViewModelProvider.Factory {
        // The property is read only when invoked, not at construction.
        return activity.defaultViewModelProviderFactory
    }
}
