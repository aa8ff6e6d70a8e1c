/*
 * Builds the NavigationCommands that LoginActivity navigates with. Unity and Result put a Base64
 * JSON value into the route, while Policies puts in only the policy's id. Each paired getter reads
 * its value back from a NavBackStackEntry, so a route and its getter must agree on the argument
 * key.
 */
package com.pribenia.sdk.presentation.login.navi

import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.navigationCommand
import com.pribenia.sdk.presentation.readArgument
import com.pribenia.sdk.presentation.routeArgument
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.polices.PoliceType
import com.pribenia.sdk.presentation.util.result.ViewResult

/**
 * The routes of LoginActivity's NavHost; none, back and backToMega are commands, not routes.
 */
object LoginNavigationDirections {
    val none = navigationCommand("none")
    val back = navigationCommand("back")
    /**
     * Like none and back, backToMega names no destination under "login/".
     */
    val backToMega = navigationCommand("backToMega")
    val forbidden = navigationCommand("login/forbidden")
    val root = navigationCommand("login/root")
    val mega = navigationCommand("login/mega")
    val register = navigationCommand("login/register")
    val guest = navigationCommand("login/guest")
    val reset = navigationCommand("login/reset")

    object Unity {
        fun result(result: UnityResult) =
            navigationCommand("login/unity/" + routeArgument(UnityResult.serializer(), result))

        // Returns null when the entry has no "UnityResult" argument, so a screen can be reached
        // without one.
        fun getResult(entry: NavBackStackEntry): UnityResult? =
            readArgument(UnityResult.serializer(), entry, "UnityResult")
    }

    object Result {
        fun loginResult(viewResult: ViewResult.Login) =
            navigationCommand("login/result/" + routeArgument(ViewResult.Login.serializer(), viewResult))

        /**
         * Unlike Unity.getResult, a missing "loginResult" argument throws here.
         */
        fun getViewResult(entry: NavBackStackEntry): ViewResult.Login =
            readArgument(ViewResult.Login.serializer(), entry, "loginResult")!!
    }

    object Policies {
        /**
         * The id is written as a number with no "login/" prefix; MemberNavigationDirections builds
         * the member version under "member/polices/".
         */
        fun polices(type: PoliceType) = navigationCommand("polices/${type.id}")

        /**
         * A missing or non-numeric argument falls back to id 0 instead of throwing.
         */
        fun getPoliceType(entry: NavBackStackEntry): PoliceType =
            PoliceType.fromId(entry.arguments?.getString("polices")?.toIntOrNull() ?: 0)
    }
}
