/*
 * Composes the page and forwards each input as a MemberPolicesHomeAction through
 * viewModel.submitAction. The screen keeps no state and decides no navigation, so what TOS,
 * PRIVACY and BACK lead to is up to the view model.
 */
package com.pribenia.sdk.ui.composeable.member.privacy

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.presentation.member.polices.MemberPolicesHomeAction
import com.pribenia.sdk.presentation.member.polices.MemberPolicesHomeViewModel
import com.pribenia.sdk.ui.composeable.until.component.Header
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.NormalButton

/**
 * The member centre's privacy page: the terms of use and the privacy policy, and back.
 */
@Composable
fun PrivacyHomeScreen(viewModel: MemberPolicesHomeViewModel) {
    MegaSurfaceLazyColumn {
        Header(
            headerType = HeaderType.MemberHeaderType.Privacy(),
            onAction = { if (it == HeaderAction.BackAction) viewModel.submitAction(MemberPolicesHomeAction.BACK) }
        )
        LandingColumn {
            NormalButton(text = stringResource(R.string.term_user_title_text)) {
                // Submits TOS; the view model decides where the terms of use are shown.
                viewModel.submitAction(MemberPolicesHomeAction.TOS)
            }
            // Keeps the two policy buttons 12 dp apart, the same gap the binding prompt uses.
            Spacer(Modifier.height(12.dp))
            NormalButton(text = stringResource(R.string.privacy_policy_title_text)) {
                // Submits PRIVACY; which policy page opens is up to the view model.
                viewModel.submitAction(MemberPolicesHomeAction.PRIVACY)
            }
        }
    }
}
