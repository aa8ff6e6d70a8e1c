/*
 * Runs the given suspending block once, in the caller's coroutine.
 */
package com.pribenia.sdk.data.model.unity

private suspend fun blockAPIFlow(api: suspend () -> Unit) {
    api()
}
