/*
 * Models user actions on the policy screen; a back click is the only one.
 */
package com.pribenia.sdk.presentation.util.polices

sealed class PoliciesAction {
    data object OnBackClick : PoliciesAction()
}
