/*
 * The two button actions a result screen sends to ResultViewModel.handleAction.
 */
package com.pribenia.sdk.presentation.util.result

sealed class ResultAction {
    data object OnPosAction : ResultAction()

    data object OnNegAction : ResultAction()
}
