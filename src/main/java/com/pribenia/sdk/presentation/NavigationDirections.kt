package com.pribenia.sdk.presentation

import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.util.Base64Utils
import kotlinx.serialization.KSerializer

/**
 * Shared by the three *NavigationDirections objects: a command is its route, and a value travels
 * in the route as Base64 JSON (Uri-encoded, as the route is a path).
 */
internal fun navigationCommand(route: String): NavigationCommand = object : NavigationCommand {
    override val arguments: List<NamedNavArgument> = emptyList()
    override val destination: String = route
}

internal fun <T> routeArgument(serializer: KSerializer<T>, value: T): String =
    Uri.encode(Base64Utils.encodeToString(serializer, value))

internal fun <T> readArgument(serializer: KSerializer<T>, entry: NavBackStackEntry, key: String): T? =
    entry.arguments?.getString(key)?.let { Base64Utils.decodeFromString(serializer, it) }
