/*
 * Performs a single countdown tick on the shared secondsLeft state; one call lowers it by at most
 * one, so counting down fully needs repeated calls.
 */
package com.pribenia.sdk.ui.composeable.login.until

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** 封装倒计时逻辑：剩余秒数大于 0 时等待一秒后减一 */
internal class SecondsCountdown(
    private val secondsLeft: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // At 0 it returns at once, which keeps the value from going negative.
        if (secondsLeft.intValue > 0) {
            delay(1000)
            secondsLeft.intValue = secondsLeft.intValue - 1
        }
    }
}
