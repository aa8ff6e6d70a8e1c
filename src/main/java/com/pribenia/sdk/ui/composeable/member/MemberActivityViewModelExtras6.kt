/*
 * Resolves the CreationExtras for a ViewModel bound to the given activity, calling the optional
 * producer when one exists and otherwise returning the activity's default extras.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class MemberActivityViewModelExtras6(
  private val extrasProducer: (() -> CreationExtras)?,
  private val activity: ComponentActivity,
) : Function0<CreationExtras> {
  override fun invoke(): CreationExtras {
    // The producer is copied to a local before the null check and the call.
    var local = extrasProducer
    if (local != null) {
      var it = local.invoke()
      return it ?: activity.defaultViewModelCreationExtras
    }
    return activity.defaultViewModelCreationExtras
  }
}
