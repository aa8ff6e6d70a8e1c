package com.pribenia.sdk.ui.composeable.login

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

/**
 * Uses the producer's extras when it yields some, otherwise the activity's default extras.
 */
internal class IndexScreenCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    /**
     * The producer's return type is non-null, so the activity's defaults apply only when no
     * producer was given.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
