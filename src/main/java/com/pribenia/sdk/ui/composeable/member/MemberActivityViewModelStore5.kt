/*
 * Provides the ViewModelStore owned by the activity, read from it on each call to invoke.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

public class MemberActivityViewModelStore5(
  private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = activity.viewModelStore
}
