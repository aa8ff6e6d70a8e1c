/*
 * Composes a stateless page around a caller-given header type and text; only the header's
 * BackAction reaches the caller, so any other header action has no effect here.
 */
package com.pribenia.sdk.ui.composeable.until.policies

import androidx.compose.runtime.Composable
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.Header
import com.pribenia.sdk.ui.composeable.until.component.HeaderAction
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn

/**
 * A policy page: its header, then the policy text; the header's back arrow calls onBackClick.
 */
@Composable
fun PoliciesView(type: HeaderType, content: String, onBackClick: () -> Unit) {
    MegaSurfaceLazyColumn {
        // Only BackAction calls onBackClick; other header actions are ignored.
        Header(headerType = type, onAction = { if (it == HeaderAction.BackAction) onBackClick() })
        LandingColumn {
            // The whole policy is one text element, shown as given, without splitting or
            // formatting.
            BodyMediumText(text = content)
        }
    }
}
