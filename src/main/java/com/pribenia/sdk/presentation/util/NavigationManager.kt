/*
 * Contract for dispatching a NavigationCommand; implementations decide how navigation happens.
 */
package com.pribenia.sdk.presentation.util

import com.pribenia.sdk.presentation.NavigationCommand

interface NavigationManager {
    fun navigate(directions: NavigationCommand)
}
