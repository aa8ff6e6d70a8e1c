/*
 * Describes a navigation target as a destination string plus its named arguments.
 */
package com.pribenia.sdk.presentation

import androidx.navigation.NamedNavArgument

interface NavigationCommand {
    val arguments: List<NamedNavArgument>
    val destination: String
}
