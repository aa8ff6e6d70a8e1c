/*
 * Defines three fixed sets of base URLs (login, recharge, announcements, customer service), one
 * per environment, selected by a numeric id. Each variant is a single object with var fields, so
 * any change to a field is seen by every holder of that variant.
 */
package com.pribenia.sdk.config

import kotlinx.serialization.Serializable

@Serializable
sealed class ApiConfig(
    val id: Int,
    var host: String = "",
    var recharge_host: String = "",

    // Base URL for fetching announcements
    var newHost: String = "",

    var serviceHost: String = ""
) {
    companion object {
        /**
         * Maps 0, 1 and 2 to Dev, Staging and Production; any other id, such as 5 or -1, falls
         * back to Dev.
         */
        fun getConfigById(id: Long): ApiConfig {
            return when (id) {
                0L -> Dev
                1L -> Staging
                2L -> Production
                else -> Dev
            }
        }
    }

    data object Dev : ApiConfig(
        0,
        "https://login.dev.portal-host.example",
        "https://recharge.dev.portal-host.example",

        "https://news.dev.portal-host.example",

        "https://official.dev.portal-host.example"
    )

    data object Staging : ApiConfig(
        1,
        "https://login.stage.portal-host.example",
        "https://recharge.stage.portal-host.example",

        "https://news.stage.portal-host.example",

        "https://official.stage.portal-host.example"
    )

    data object Production : ApiConfig(
        2,
        "https://login.portal-host.example",
        "https://recharge.portal-host.example",

        "https://news.portal-host.example",

        "https://www.portal-host.example"
    )

}
