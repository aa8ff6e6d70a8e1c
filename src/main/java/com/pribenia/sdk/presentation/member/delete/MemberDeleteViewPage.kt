/*
 * Lists the three deactivation pages: Step1 is the default, and success leads to Step3.
 */
package com.pribenia.sdk.presentation.member.delete

sealed class MemberDeleteViewPage {

    data object Step1 : MemberDeleteViewPage()

    data object Step2 : MemberDeleteViewPage()

    data object Step3 : MemberDeleteViewPage()
}
