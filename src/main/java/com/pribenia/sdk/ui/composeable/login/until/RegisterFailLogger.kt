/*
 * Writes one fixed error-level message through Logger each time it is invoked.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.orhanobut.logger.Logger

/**
 * Logs registration failures.
 */
internal object RegisterFailLogger : () -> Unit {
    override fun invoke() {
        Logger.e("onFailCall")
    }
}
