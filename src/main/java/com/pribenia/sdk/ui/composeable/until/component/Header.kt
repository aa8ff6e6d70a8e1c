/*
 * Draws the top bar for SDK screens. Header maps a HeaderType to a centered logo or title and
 * turns taps into HeaderAction events. BaseBackHeader draws the padded row, an optional back arrow
 * pinned to the start edge, and a divider underneath. Header passes its modifier and the type's
 * showBack flag down, and supplies the centered content as a BoxScope lambda. Title or logo taps
 * become TitleClickAction and back taps become BackAction, and both go to the one onAction
 * callback.
 */
package com.pribenia.sdk.ui.composeable.until.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun Header(
    modifier: Modifier = Modifier,
    headerType: HeaderType,
    onAction: (HeaderAction) -> Unit = {}
) {
    // One shared modifier makes whichever title element is shown clickable. It starts from a fresh
    // Modifier, not the caller's modifier, so the caller's modifier reaches only the outer box in
    // BaseBackHeader.
    val centerModifier = Modifier.clickable {
        onAction(HeaderAction.TitleClickAction)
    }

    BaseBackHeader(
        modifier = modifier,
        showBack = headerType.showBack,
        onBackClick = {
            onAction(HeaderAction.BackAction)
        }
    ) {
        // Empty, and any type without its own branch (caught by else), leaves the center blank, so
        // only the back arrow shows, and only if showBack is true.
        when (headerType) {
            HeaderType.Empty -> {

            }

            is HeaderType.LoginHeaderType.Mega -> {
                // The logo is forced into a fixed 178 by 24 dp box with FillBounds, so the
                // drawable is stretched to that size rather than keeping its own proportions.
                Image(
                    painter = painterResource(id = R.drawable.ic_logo_landing),
                    contentDescription = null,
                    modifier = centerModifier
                        .width(178.dp)
                        .height(24.dp),
                    contentScale = ContentScale.FillBounds
                )
            }

            is HeaderType.LoginHeaderType.Register -> {
                // Every text branch below has this same shape and differs only in the string
                // resource it loads, so a new title type needs one more branch of this form.
                LabelMediumText(
                    centerModifier,
                    text = stringResource(id = R.string.register_title_text)
                )
            }

            is HeaderType.LoginHeaderType.ResetPassword -> {
                LabelMediumText(
                    centerModifier,
                    text = stringResource(id = R.string.reset_password_title_text)
                )
            }

            is HeaderType.MemberHeaderType.Root -> {
                LabelMediumText(
                    centerModifier,
                    text = stringResource(id = R.string.member_title_text)
                )
            }

            is HeaderType.MemberHeaderType.Binding -> {
                LabelMediumText(
                    centerModifier,
                    text = stringResource(id = R.string.binding_title_text)
                )
            }

            is HeaderType.LoginHeaderType.PrivacyPolicy -> {
                LabelMediumText(
                    centerModifier,
                    text = stringResource(id = R.string.privacy_policy_title_text)
                )
            }

            is HeaderType.LoginHeaderType.TermUser -> {
                LabelMediumText(
                    centerModifier,
                    text = stringResource(id = R.string.term_user_title_text)
                )
            }

            is HeaderType.MemberHeaderType.Delete -> {
                LabelMediumText(
                    centerModifier,
                    text = stringResource(id = R.string.delete_account_title_text)
                )
            }

            is HeaderType.MemberHeaderType.Change -> {
                LabelMediumText(
                    centerModifier,
                    text = stringResource(id = R.string.change_password_title_text)
                )
            }

            is HeaderType.MemberHeaderType.Privacy -> {
                LabelMediumText(
                    centerModifier,
                    text = stringResource(id = R.string.member_privacy_btn)
                )
            }

            else -> {}
        }
    }
}

@Composable
fun BaseBackHeader(
    modifier: Modifier = Modifier,
    showBack: Boolean,
    onBackClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier comes first, so fillMaxWidth and the 20 dp horizontal and 12 dp
        // vertical padding are applied after anything the caller set. Center alignment keeps the
        // title in the middle of the full row.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // With showBack false the arrow is not composed at all, so the title's position does
            // not change between the two cases.
            if (showBack) {
                Image(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = null,
                    modifier = Modifier
                        .width(45.dp)
                        .height(22.dp)
                        .clickable {
                            // The arrow only forwards the tap; Header maps it to
                            // HeaderAction.BackAction.
                            onBackClick()
                        }
                        .align(Alignment.CenterStart),
                    contentScale = ContentScale.FillBounds
                )
            }

            // Content is placed after the arrow in the same Box, so where the two overlap the
            // content draws on top.
            content()
        }
        // The divider is drawn under every header, whether or not it has a back arrow or a title.
        AppDivider()
    }
}

@Preview
@Composable
fun PreviewHeader() {
    // The preview only opens the theme and places no header inside it, so it renders nothing
    // visible.
    MegaSDKTheme {
    }
}
