/*
 * Lists the user events sent through submitAction, each handled by one branch of handleAction.
 */
package com.pribenia.sdk.presentation.member.delete

sealed class MemberDeleteViewAction {

    data object OnBackClick : MemberDeleteViewAction()

    data object GoToStep2 : MemberDeleteViewAction()

    data object StartDeactivateAction : MemberDeleteViewAction()

    data object OnDeactivateFinishClick : MemberDeleteViewAction()
}
