/*
 * Maps header navigation events onto the password-verify action stream through onAction.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.pribenia.sdk.ui.composeable.until.component.HeaderAction

/** 封装头部导航动作回调 */
internal class HeaderActionHandler(
    private val onAction: (PasswordVerifyViewAction) -> Unit,
) : (HeaderAction) -> Unit {
    override fun invoke(it: HeaderAction) {
        when (it) {
            HeaderAction.BackAction -> onAction(PasswordVerifyViewAction.OnBackAction)
            // Title clicks produce no action; only the back event reaches onAction.
            HeaderAction.TitleClickAction -> Unit
        }
    }
}
