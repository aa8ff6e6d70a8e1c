/*
 * Provides the activity's default ViewModelProvider.Factory, taken fresh from the activity on each
 * call.
 */
package com.pribenia.sdk.ui.composeable.member

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider.Factory

public class MemberActivityViewModelFactory7(
  private val activity: ComponentActivity,
) : Function0<Factory> {
  override fun invoke(): Factory = activity.defaultViewModelProviderFactory
}
