/*
 * Builds the NavigationCommands that MemberActivity navigates with. Most routes are fixed, while
 * confirm, result, web and unity carry a value in the route, and the getters read it back from a
 * NavBackStackEntry. Web differs from the rest because it encodes a plain string instead of
 * serialized JSON, and its getter returns null rather than throwing when the argument is missing.
 */
package com.pribenia.sdk.presentation.member.navi

import android.net.Uri
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.navigationCommand
import com.pribenia.sdk.presentation.readArgument
import com.pribenia.sdk.presentation.routeArgument
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.Base64Utils
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.polices.PoliceType
import com.pribenia.sdk.presentation.util.result.ViewResult

/**
 * The routes of MemberActivity's NavHost; none, back and backBinding are commands, not routes.
 * The policies and unity arguments are read with LoginNavigationDirections, so the keys match.
 */
object MemberNavigationDirections {
    val none = navigationCommand("none")
    val back = navigationCommand("back")
    /**
     * A third command besides none and back, named for going back to the binding step; it names no
     * "member/" destination.
     */
    val backBinding = navigationCommand("backBinding")
    val root = navigationCommand("member/root")
    val binding = navigationCommand("member/binding")
    val delete = navigationCommand("member/delete")
    val change = navigationCommand("member/change")
    val register = navigationCommand("member/register")
    val privacy = navigationCommand("member/privacy")

    object BindingConfirm {
        // Same scheme as the binding page: the enum name directly follows "confirm", and
        // getOAuthType throws unless the argument is an exact OAuthType name.
        fun goConfirm(oAuthType: OAuthType) = navigationCommand("member/binding/confirm${oAuthType.name}")

        fun getOAuthType(entry: NavBackStackEntry): OAuthType =
            OAuthType.valueOf(entry.arguments?.getString("BindingConfirm")!!)
    }

    object MemberResult {
        fun memberResult(viewResult: ViewResult.Member) =
            navigationCommand("member/result/" + routeArgument(ViewResult.Member.serializer(), viewResult))

        /**
         * Uses the same key as BindingNavigationDirections.BindingResult, and throws when it is
         * missing.
         */
        fun getViewResult(entry: NavBackStackEntry): ViewResult.Member =
            readArgument(ViewResult.Member.serializer(), entry, "MemberResult")!!
    }

    object Web {
        /**
         * The URL goes through Base64Utils' String overload and then Uri.encode, so the slashes in
         * the URL cannot split the route path.
         */
        fun result(url: String) = navigationCommand("member/web/" + Uri.encode(Base64Utils.encodeToString(url)))

        /**
         * Decodes with the String overload, matching result; null when the entry has no "Web"
         * argument.
         */
        fun getResult(entry: NavBackStackEntry): String? =
            entry.arguments?.getString("Web")?.let { Base64Utils.decodeFromString(it) }
    }

    object Policies {
        /**
         * No getter here, so the argument must keep the key and numeric id format that the login
         * getter parses.
         */
        fun polices(type: PoliceType) = navigationCommand("member/polices/${type.id}")
    }

    object Unity {
        /**
         * The same route that BindingNavigationDirections.Unity builds.
         */
        fun result(result: UnityResult) =
            navigationCommand("member/unity/" + routeArgument(UnityResult.serializer(), result))
    }
}
