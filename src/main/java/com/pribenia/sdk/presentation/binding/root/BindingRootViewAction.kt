/*
 * The two yes/no answers the binding root view sends, as a sealed set.
 */
package com.pribenia.sdk.presentation.binding.root

sealed class BindingRootViewAction {
    data object OnYes : BindingRootViewAction()

    data object OnNo : BindingRootViewAction()
}
