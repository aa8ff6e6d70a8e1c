/*
 * The member-center variants: guest, takeover on a new device, or logged in with the bound
 * account's AuthBindInfo.
 */
package com.pribenia.sdk.presentation.member.root

import com.pribenia.sdk.data.model.api.response.AuthBindInfo

sealed class MemberStatus {
    data object Guest : MemberStatus() // 遊客狀態

    data object Takeover : MemberStatus() // 已經綁定過遊戲帳號，但是現在第一次在新裝置上啟動遊戲，需要填入輸入帳號密碼接管帳號

    class LoggedIn(val loginOAuth: AuthBindInfo) : MemberStatus() // 遊戲會員
}
