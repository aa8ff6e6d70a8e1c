/*
 * Models the confirm screen's two possible user inputs, yes and no, as singleton actions.
 */
package com.pribenia.sdk.presentation.member.binding

import androidx.compose.runtime.Stable

@Stable
sealed class MemberBindingConfirmViewAction {
    data object OnYesClick : MemberBindingConfirmViewAction()

    data object OnNoClick : MemberBindingConfirmViewAction()
}
