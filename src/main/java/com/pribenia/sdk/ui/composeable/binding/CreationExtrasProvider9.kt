/*
 * Yields CreationExtras on demand, preferring a caller-supplied producer over the activity's own
 * defaults.
 */
package com.pribenia.sdk.ui.composeable.binding

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class CreationExtrasProvider9(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {


    override fun invoke(): CreationExtras {
        // Nothing is evaluated until invoke, so the activity's default extras are read only at
        // call time.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
