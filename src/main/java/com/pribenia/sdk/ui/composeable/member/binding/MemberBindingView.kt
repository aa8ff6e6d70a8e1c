/*
 * Draws the screen for accounts linked to the member and sends user actions back through a
 * callback. BindingAccountView picks each provider's AuthBindInfo out of the state and builds the
 * list of other providers to offer. It then hands both to OAuthColumnContent, below a header.
 * BindingMemberItemView shows an unbound provider as a clickable item and a bound one as a card
 * with a check mark. MegaBindingView shows a bound MEGA account with a reset-password button.
 * MemberBindingView wraps BindingAccountView, converting its state in and its actions out.
 */
package com.pribenia.sdk.ui.composeable.member.binding

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import com.pribenia.sdk.presentation.member.binding.MemberBindingViewAction
import com.pribenia.sdk.presentation.member.binding.MemberBindingViewState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pribenia.sdk.R
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.domain.usecases.until.MarkEmailUseCase
import com.pribenia.sdk.presentation.member.root.MemberStatus
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewAction
import com.pribenia.sdk.presentation.util.binding.BindingAccountViewState
import com.pribenia.sdk.ui.composeable.member.until.MemberIcon
import com.pribenia.sdk.ui.composeable.member.until.MemberItemView
import com.pribenia.sdk.ui.composeable.until.component.BodyMediumText
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.composeable.until.component.Header
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.component.LandingColumn
import com.pribenia.sdk.ui.composeable.until.component.MegaSurfaceLazyColumn
import com.pribenia.sdk.ui.composeable.until.component.itemBg
import com.pribenia.sdk.ui.theme.MegaSDKTheme

@Composable
fun BindingAccountView(
    state: BindingAccountViewState,
    onAction: (BindingAccountViewAction) -> Unit,
) {

    // find keeps only the first entry whose auth_kind matches, so duplicates are ignored; it gives
    // null when that provider is not bound.
    val megaBindingInfo = state.bindingOAuths.find { it.auth_kind == OAuthType.MEGA.id }
    val googleBindingInfo = state.bindingOAuths.find { it.auth_kind == OAuthType.GOOGLE.id }
    val facebookBindingInfo =
        state.bindingOAuths.find { it.auth_kind == OAuthType.FACEBOOK.id }

    // Google always, Facebook when enabled, MEGA when not yet bound and binding is allowed
    val otherMembers: MutableList<Pair<OAuthType, AuthBindInfo?>> =
        if (Config.SHOW_FB_LOGIN) {
            mutableListOf(
                Pair(OAuthType.GOOGLE, googleBindingInfo),
                Pair(OAuthType.FACEBOOK, facebookBindingInfo),
            )
        } else {
            mutableListOf(Pair(OAuthType.GOOGLE, googleBindingInfo))
        }
    // megaBindingInfo is always null inside this branch, so the pair added is (MEGA, null). That
    // pair is shown as an unbound, clickable item. For a guest, it is added only when the takeover
    // flag is on.
    if (megaBindingInfo == null && (state.memberStatus is MemberStatus.LoggedIn || Config.IS_OPEN_GUEST_TAKEOVER_BIND_MEGA)) {
        otherMembers.add(Pair(OAuthType.MEGA, megaBindingInfo))
    }

    MegaSurfaceLazyColumn {
        // BindingHeaderActionHandler wraps onAction, so header events such as back reach the same
        // callback as the rows.
        Header(
            headerType = HeaderType.MemberHeaderType.Binding(),
            onAction = BindingHeaderActionHandler(onAction)
        )
        Spacer(modifier = Modifier.height(20.dp))
        LandingColumn {
            // OAuthColumnContent returns a function, which is called here with the LandingColumn
            // receiver so its content is emitted inside that column.
            OAuthColumnContent(megaBindingInfo, state, otherMembers, onAction)(this)
        }
    }
}


/**
 * MemberBindingViewModel's page: the bound-accounts view, with its actions handed back as
 * MemberBindingViewActions.
 */
@Composable
fun MemberBindingView(state: MemberBindingViewState, onAction: (MemberBindingViewAction) -> Unit) {
    // Only bindingOAuths is copied over; every other BindingAccountViewState field keeps its
    // default value.
    BindingAccountView(BindingAccountViewState(bindingOAuths = state.bindingOAuths)) {
        onAction(
            when (it) {
                // Each BindingAccountViewAction maps to the matching MemberBindingViewAction, and
                // the AuthBindInfo, OAuth type and isBinding values pass through unchanged.
                BindingAccountViewAction.OnBackClick -> MemberBindingViewAction.OnBackClick
                is BindingAccountViewAction.OnMegaChangePasswordClick -> MemberBindingViewAction.OnMegaChangePasswordClick(it.authBindInfo)
                is BindingAccountViewAction.OnOAuthClick -> MemberBindingViewAction.OnOAuthClick(it.oAuth, it.isBinding)
            }
        )
    }
}

@Composable
internal fun BindingMemberItemView(
    modifier: Modifier = Modifier,
    type: OAuthType,
    bindingOAuth: AuthBindInfo?,
    onClick: () -> Unit,
) {
    val oAuthInfo = bindingOAuth
    // A null binding means the account is not linked yet, so the row can be clicked. A bound row
    // is drawn without a click handler, so onClick is not used in that case.
    if (oAuthInfo == null) {
        MemberItemView(
            modifier = modifier,
            verticalPadding = 20.dp,
            item = type,
            onClick = onClick
        )
    } else {
        AlreadyBindingMemberView(
            modifier = modifier,
            type = type,
            oAuthInfo
        )
    }
}

@Composable
internal fun MegaBindingView(
    modifier: Modifier = Modifier,
    type: OAuthType,
    bindingOAuth: AuthBindInfo,
    onAction: (BindingAccountViewAction) -> Unit
) {
    // The context is needed to resolve type.text into a string.
    val context = LocalContext.current
    // The same rounded shape clips both the card and the reset-password button.
    val cardShape = RoundedCornerShape(12.dp)
    Row (
        modifier = modifier
            .fillMaxWidth()
            .clip(cardShape)
            .itemBg(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The icon and texts share one inner Row, so SpaceBetween in the outer Row pushes the
        // button to the far end.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            MemberIcon(
                modifier = Modifier.padding(bottom = 14.dp),
                type.iconRes
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column(
                modifier = Modifier.padding(end = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BodyMediumText(
                    text = type.text.asString(context),
                )
                // A new MarkEmailUseCase is created on each recomposition, and what it returns for
                // the email is displayed.
                DisplayText(
                    text = MarkEmailUseCase().execute(bindingOAuth.email),
                )
            }
        }
        // clip comes before clickable, so the click indication stays within the rounded shape.
        // Tapping emits OnMegaChangePasswordClick carrying this binding.
        Box(
            modifier = Modifier
                .clip(cardShape)
                .clickable {
                    onAction(
                        BindingAccountViewAction.OnMegaChangePasswordClick(bindingOAuth)
                    )
                }
                .itemBg(horizontalPadding = 10.dp, verticalPadding = 6.dp),
            contentAlignment = Alignment.TopStart
        ){
            // align(Center) overrides the Box's TopStart contentAlignment for this child.
            DisplayText(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.binding_reset_password_btn),
            )
        }
    }
}

@Composable
private fun AlreadyBindingMemberView(
    modifier: Modifier = Modifier,
    type: OAuthType,
    bindingOAuth: AuthBindInfo
) {
    val context = LocalContext.current
    // isBlank is true for an empty email and for one made only of whitespace, so both hide the
    // email line.
    val isAccountEmpty = bindingOAuth.email.isBlank()
    val cardShape = RoundedCornerShape(12.dp)

    // Unlike MegaBindingView, this Row adds no fillMaxWidth, so its width depends on the modifier
    // the caller passes in.
    Row(
        modifier = modifier
            .clip(cardShape)
            .itemBg(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {

        // With only the title line, the icon is centred vertically beside it. With an email line
        // as well, it is aligned to the top.
        Row(
            verticalAlignment = if(isAccountEmpty) Alignment.CenterVertically else Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            MemberIcon(
                iconRes = type.iconRes
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column(
                modifier = Modifier.padding(end = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BodyMediumText(
                    text = type.text.asString(context)
                )
                if (!isAccountEmpty) {
                    DisplayText(
                        text = MarkEmailUseCase().execute(bindingOAuth.email)
                    )
                }
            }
        }
        // The check mark has a null contentDescription, so accessibility services treat it as
        // decorative.
        Image(
            painter = painterResource(R.drawable.ic_checked),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            contentScale = ContentScale.FillBounds,
        )
    }
}

@Composable
fun PreviewMemberBindingView() {
    MegaSDKTheme {
    }
}
