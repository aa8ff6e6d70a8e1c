/*
 * Holds the client id that Config.setup stores; toString prints only that id.
 */
package com.pribenia.sdk.config

data class UnityConfig(
    var clientID: String = "",
) {
    override fun toString(): String {
        return "ApiConfig(clientID='${clientID}')"
    }
}
