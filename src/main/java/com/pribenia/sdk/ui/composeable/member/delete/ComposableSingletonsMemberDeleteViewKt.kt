/*
 * Keeps three composable lambdas in one shared object for the member delete view. Two are
 * ColumnScope blocks that render the delete-account notice and detail text from string resources.
 * The third shows Step1Page with empty callbacks.
 */
package com.pribenia.sdk.ui.composeable.member.delete

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.theme.color4

/**
 * Shared composable lambdas for the member delete view.
 */
internal object ComposableSingletonsMemberDeleteViewKt {
  
  /**
   * Extends ColumnScope, so it runs inside a Column; the notice gets 10dp vertical padding and
   * color4.
   */
  internal val noticeText: @Composable ColumnScope.() -> Unit =
      @Composable {
        BodyMediumText(Modifier.padding(vertical = 10.dp), stringResource(R.string.delete_account_notice_text),
            color4)
      }
  
  internal val detailText: @Composable ColumnScope.() -> Unit =
      @Composable {
        // Leaves 20dp of space above the detail text and 30dp below it.
        Spacer(Modifier.height(20.dp))
        DisplayText(text =
            stringResource(R.string.delete_account_message_detail_text))
        Spacer(Modifier.height(30.dp))
      }
  
  internal val step1Page: @Composable () -> Unit =
      @Composable {
        // Both lambdas passed to Step1Page are empty.
        Step1Page({
        }, {
        })
      }
}
