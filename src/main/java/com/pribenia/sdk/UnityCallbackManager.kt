package com.pribenia.sdk

import android.os.Looper
import com.pribenia.sdk.config.JSON
import com.pribenia.sdk.data.model.unity.BoolResponse
import com.pribenia.sdk.data.model.unity.Error
import com.pribenia.sdk.exception.MegaException
import com.orhanobut.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

object UnityCallbackManager {
    /**
     * One pending task at a time; setCallbackAndTask replaces any unanswered one.
     */
    var taskID: String? = null
    var callback: KotlinCallback? = null
    fun setCallbackAndTask(taskID: String, callback: KotlinCallback) {
        this.taskID = taskID
        this.callback = callback
    }

    /**
     * Success payloads use this encoder, while errors use the default Json.
     */
    val json = JSON.ignoreJson

    fun onSuccess() {
        val response = BoolResponse(true)
        onSuccess(response)
    }

    fun hasTask(): Boolean {
        return this.taskID != null
    }

    fun onError(exception: MegaException) {
        onError(Error(exception.code, exception.message))
    }

    fun onError(code: Int, message: String) {
        onError(Error(code, message))
    }

    private fun onError(error: Error) {
        val string = Json.encodeToString(Error.serializer(), error)
        callbackToUnity(json = "", error = string)
    }

    inline fun <reified T> onSuccess(result: T) {
        val string = json.encodeToString(serializer<T>(), result)
        callbackToUnity(json = string, error =  "")
    }

    internal fun clear() {
        this.taskID = null
        this.callback = null
    }

    fun callbackToUnity(json: String, error: String) {
        // Answers on the main thread; taskID and callback are read when called, not when the
        // coroutine runs, so a task registered in between keeps its own reply.
        // A missing task id reaches Unity as an empty string.
        val taskID = taskID ?: ""
        val callback = callback
        // Cleared at once, so each task gets at most one reply and a new task may register.
        clear()
        CoroutineScope(Dispatchers.Main).launch {
            val currentThread = Thread.currentThread()
            val isUI: Boolean = Looper.myLooper() == Looper.getMainLooper()
            val threadInfo = "Thread Name: ${currentThread.name}, Thread ID: ${currentThread.id}, Is UI Thread: $isUI"
            Logger.d("Current Thread threadInfo : $threadInfo")
            Logger.d("callbackToUnity json $json")
            Logger.d("callbackToUnity error $error")
            callback?.callback(taskID, json, error)
        }
    }

}
