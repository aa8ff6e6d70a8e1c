/*
 * Lists the three actions the member policies home screen can submit.
 */
package com.pribenia.sdk.presentation.member.polices

sealed class MemberPolicesHomeAction {
    data object TOS: MemberPolicesHomeAction()
    data object PRIVACY: MemberPolicesHomeAction()
    data object BACK: MemberPolicesHomeAction()
}
