/*
 * Closed set of header events: going back or tapping the title.
 */
package com.pribenia.sdk.ui.composeable.until.component

sealed class HeaderAction {
    data object BackAction : HeaderAction()
    data object TitleClickAction : HeaderAction()
}
