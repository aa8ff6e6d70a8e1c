/*
 * Composes the prompt as a header followed by one column holding the hint and the Yes and No
 * buttons. The view holds no state: each button only passes its action to onAction, and the caller
 * decides what Yes or No leads to.
 */
package com.pribenia.sdk.ui.composeable.binding.root

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.binding.root.BindingRootViewAction
import com.pribenia.sdk.ui.composeable.until.component.Header
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.NegativeNormalButton
import com.pribenia.sdk.ui.composeable.until.component.NormalButton

/**
 * The binding page's first question: bind this guest to an account, Yes or No.
 */
@Composable
fun BindingRootView(onAction: (BindingRootViewAction) -> Unit) {
    MegaSurfaceLazyColumn {
        // showBack is false and no onAction is passed to the header, so no header action reaches
        // onAction; Yes and No are the only outputs.
        Header(headerType = HeaderType.MemberHeaderType.Binding(showBack = false))
        LandingColumn {
            LabelMediumText(text = stringResource(R.string.binding_confirm_hint))
            // 24 dp separates the hint from the buttons, while 12 dp separates the two buttons.
            Spacer(Modifier.height(24.dp))
            // Emits OnYes and nothing else; BindingPageTest shows the result depends on the
            // session, whether it moves on to the accounts or answers with an error code.
            NormalButton(text = stringResource(R.string.common_yes)) { onAction(BindingRootViewAction.OnYes) }
            Spacer(Modifier.height(12.dp))
            // The negative style sets No apart from Yes visually; it only emits OnNo.
            NegativeNormalButton(text = stringResource(R.string.common_no)) { onAction(BindingRootViewAction.OnNo) }
        }
    }
}
