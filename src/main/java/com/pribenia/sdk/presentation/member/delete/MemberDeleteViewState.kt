/*
 * Holds only the current page, which starts at Step1 and returns there on resetState.
 */
package com.pribenia.sdk.presentation.member.delete

data class MemberDeleteViewState(
    val page: MemberDeleteViewPage = MemberDeleteViewPage.Step1
)
