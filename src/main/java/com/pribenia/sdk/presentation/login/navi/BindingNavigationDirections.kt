/*
 * Builds the NavigationCommands that BindingActivity navigates with. Fixed routes are constants;
 * confirm, result and unity put a value into the route, and the getters read it back from a
 * NavBackStackEntry under the keys "BindingConfirm" and "MemberResult". Each getter's !! throws
 * when that key is absent.
 */
package com.pribenia.sdk.presentation.login.navi

import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.navigationCommand
import com.pribenia.sdk.presentation.readArgument
import com.pribenia.sdk.presentation.routeArgument
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.result.ViewResult

/**
 * The routes of BindingActivity's NavHost; none and back are commands, not routes.
 */
object BindingNavigationDirections {
    val none = navigationCommand("none")
    val back = navigationCommand("back")
    val root = navigationCommand("binding/root")
    val binding = navigationCommand("binding/binding")
    val register = navigationCommand("binding/register")

    object BindingConfirm {
        // The enum name follows "confirm" with no separator; getOAuthType hands the stored string
        // to valueOf, which throws IllegalArgumentException unless it is exactly an OAuthType
        // name.
        fun goConfirm(oAuthType: OAuthType) = navigationCommand("binding/binding/confirm${oAuthType.name}")

        fun getOAuthType(entry: NavBackStackEntry): OAuthType =
            OAuthType.valueOf(entry.arguments?.getString("BindingConfirm")!!)
    }

    object BindingResult {
        fun bindingResult(viewResult: ViewResult.Binding) =
            navigationCommand("binding/result/" + routeArgument(ViewResult.Binding.serializer(), viewResult))

        /**
         * Reads the key "MemberResult", the same key MemberNavigationDirections uses, and expects
         * Base64 JSON of a ViewResult.Binding.
         */
        fun getViewResult(entry: NavBackStackEntry): ViewResult.Binding =
            readArgument(ViewResult.Binding.serializer(), entry, "MemberResult")!!
    }

    object Unity {
        /**
         * The route starts with "member/unity/", not "binding/", and is the same route that
         * MemberNavigationDirections.Unity builds.
         */
        fun result(result: UnityResult) =
            navigationCommand("member/unity/" + routeArgument(UnityResult.serializer(), result))
    }
}
