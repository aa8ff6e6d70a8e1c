/*
 * User inputs from the member center screen, which MemberRootViewModel receives through
 * submitAction and dispatches.
 */
package com.pribenia.sdk.presentation.member.root

import com.pribenia.sdk.presentation.util.MemberMethod

sealed class MemberRootViewAction {
    /**
     * 客戶點選會員功能中心的功能
     */
    class OnMemberClick(val method: MemberMethod) : MemberRootViewAction()

    /** 點擊系統返回鍵*/
    data object OnBackClick : MemberRootViewAction()
}
