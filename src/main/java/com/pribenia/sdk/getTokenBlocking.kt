/*
 * Blocks the calling thread until deliverToken finishes its Unity callback.
 */
package com.pribenia.sdk

import kotlinx.coroutines.runBlocking

internal fun getTokenBlocking() {
    runBlocking {
        deliverToken()
    }
}
