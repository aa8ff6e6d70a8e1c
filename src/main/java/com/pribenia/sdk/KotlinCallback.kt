/*
 * Callback contract reporting a task ID with its JSON result and error text.
 */
package com.pribenia.sdk

interface KotlinCallback {
    fun callback(taskID: String, json: String, error: String)
}
