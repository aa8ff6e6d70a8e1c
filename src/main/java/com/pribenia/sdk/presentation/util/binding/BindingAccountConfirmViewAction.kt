/*
 * Two singleton actions for a yes/no binding confirmation prompt.
 */
package com.pribenia.sdk.presentation.util.binding

sealed class BindingAccountConfirmViewAction{
    data object OnYesClick: BindingAccountConfirmViewAction()
    data object OnNoClick: BindingAccountConfirmViewAction()
}
