/*
 * Android log adapter that rejects every priority and tag, so nothing passed through it is
 * printed.
 */
package com.pribenia.sdk

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy

internal class QuietLogAdapter(strategy: FormatStrategy) : AndroidLogAdapter(strategy) {
    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return false
    }
}
