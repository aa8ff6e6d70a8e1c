/*
 * Writes one fixed error-level message through Logger each time it is invoked.
 */
package com.pribenia.sdk.ui.composeable.login.until

import com.orhanobut.logger.Logger

/**
 * Logs host failures.
 */
internal object RegisterHostFailLogger : () -> Unit {
    override fun invoke() {
        Logger.e("onHostFail")
    }
}
