/*
 * Draws the SDK's login card and turns every tap into a LoginRootViewAction for the caller; the
 * only state it keeps is a layout width, and the status and consent check come in through
 * LoginRootViewState. LoginRootView hands the state to LoginView, which centres a rounded card
 * holding a title, a divider, a column of sign-in buttons picked from the state's status and
 * Config flags, and a consent row for the terms and privacy policy. Each button sends OnLoginClick
 * with its OAuthType through debounceClick. The Mega button's label is cut at {b} and <br> markers
 * by findAnnotatedStyleTag into three pieces with different colours.
 */
package com.pribenia.sdk.ui.composeable.login.root

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.pribenia.sdk.R
import com.pribenia.sdk.config.Config
import com.pribenia.sdk.presentation.login.root.LoginRootViewAction
import com.pribenia.sdk.presentation.login.root.LoginRootViewState
import com.pribenia.sdk.presentation.login.root.LoginStatus
import com.pribenia.sdk.presentation.util.OAuthType
import com.pribenia.sdk.ui.composeable.until.component.AppDivider
import com.pribenia.sdk.ui.composeable.until.component.DisplayText
import com.pribenia.sdk.ui.composeable.until.component.LabelMediumText
import com.pribenia.sdk.ui.composeable.until.component.debounceClick
import com.pribenia.sdk.ui.theme.MegaSDKTheme
import com.pribenia.sdk.ui.theme.MyTypography
import com.pribenia.sdk.ui.theme.color3A40
import com.pribenia.sdk.ui.theme.color8
import com.pribenia.sdk.ui.theme.colorD2CBCD

@Composable
internal fun LoginRootView(state: LoginRootViewState, onAction: (LoginRootViewAction) -> Unit,) {
    // Passes the caller's state and callback straight through, so LoginView's default title is
    // used.
    LoginView(state, onAction = onAction)
}

@Composable
internal fun LoginView(
    state: LoginRootViewState,
    title: String = stringResource(R.string.login_home_head_text),
    onAction: (LoginRootViewAction) -> Unit,
) {
    // Reading the current configuration here makes the card recompose with new widths when the
    // orientation changes.
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // The buttons sit inside the column minus their side padding, so portrait leaves 330 - 2 × 38
    // = 254dp for the buttons and landscape leaves 420 - 2 × 48 = 324dp.
    val columnWidth = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 420.dp else 330.dp
    val buttonsPadding = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 48.dp else 38.dp
    val space = 12.dp
    val consentSpace = 10.dp
    val cornerRadius = 20.dp

    // Starts at the column width, so the divider spans exactly the column until the consent row
    // reports a wider measurement. Keyed on the column width, so it is reset when the orientation
    // changes.
    var maxWidth by remember(columnWidth) { mutableStateOf(columnWidth) }
    // The full-size Box lets the card be centred on the screen whatever its own wrapped width is.
    Box(modifier = Modifier.fillMaxSize()) {
        // The clip comes before the background so the background is painted with the rounded
        // corners; wrapContentWidth lets the card grow to the widest child instead of the screen.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(cornerRadius))
                .background(MaterialTheme.colorScheme.background)
                .wrapContentWidth()
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // home_head_text
            Spacer(Modifier.height(space))
            LabelMediumText(
                text = title
            )
            // divider
            Spacer(Modifier.height(space))
            // The divider is never narrower than the button column and never wider than the latest
            // accepted width of the consent row.
            AppDivider(modifier = Modifier.widthIn(min = columnWidth, max = maxWidth))

            // A fixed width here keeps the buttons and the consent row the same width in each
            // orientation, whatever the title's length.
            Column(
                modifier = Modifier.width(columnWidth),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // login button
                Spacer(Modifier.height(space))
                // The 8dp spacing separates the buttons that are shown, so a hidden button leaves
                // no gap.
                Column(modifier = Modifier.padding(horizontal = buttonsPadding), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                    // google btn
                    IconButton(
                        text = stringResource(R.string.login_google_btn),
                        iconRes = R.drawable.ic_google
                    ) {
                        // Google sign-in is the one option shown in every state.
                        onAction(LoginRootViewAction.OnLoginClick(OAuthType.GOOGLE))
                    }
                    // facebook btn
                    if (Config.SHOW_FB_LOGIN) {
                        // Shown only when the build flag Config.SHOW_FB_LOGIN is set.
                        IconButton(
                            text = stringResource(R.string.login_fb_btn),
                            iconRes = R.drawable.ic_fb
                        ) {
                            onAction(LoginRootViewAction.OnLoginClick(OAuthType.FACEBOOK))
                        }
                    }
                    // mega btn
                    if (state.status != LoginStatus.Takeover) {
                        MegaButton {
                            onAction(LoginRootViewAction.OnLoginClick(OAuthType.MEGA))
                        }
                    }
                    // guest btn
                    if (state.status == LoginStatus.NotLoggedIn && Config.IS_OPEN_GUEST) {
                        IconButton(
                            text = stringResource(R.string.login_guest_btn),
                            iconRes = R.drawable.ic_guest
                        ) {
                            onAction(LoginRootViewAction.OnLoginClick(OAuthType.GUEST))
                        }
                    }
                }
                // accept PP and ToS
                Spacer(Modifier.height(space))
                Row(
                    modifier = Modifier
                        .defaultMinSize(minWidth = columnWidth)
                        .onGloballyPositioned { coordinate ->
                            // widen the divider to the measured row width, within 100dp over the column width
                            with(density){
                                // Only widths strictly between the column width and 100dp more are
                                // accepted: with a 330dp column, a 380dp row sets maxWidth to
                                // 380dp, while 330dp or 450dp leave it unchanged.
                                if (coordinate.size.width.toDp() > columnWidth && coordinate.size.width.toDp() < columnWidth + 100.dp)
                                    maxWidth = coordinate.size.width.toDp()
                            }
                        }
                        .wrapContentWidth()
                        .padding(horizontal = consentSpace)
                        .clickable {onAction(LoginRootViewAction.TogglePPAndTosCheck)},
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The check mark comes only from the caller's state; tapping the row just
                    // sends TogglePPAndTosCheck and waits for a new state.
                    val isSelect = state.isCheckPPAndTos
                    // The unchecked icon is tinted with color8, and the checked icon is drawn with
                    // its own colours.
                    AsyncImage(model = if (isSelect) R.drawable.ic_select_s else R.drawable.ic_select_n, contentDescription = null,
                        colorFilter = if (!isSelect) ColorFilter.tint(color = color8) else null,)
                    Spacer(Modifier.width(consentSpace))
                    DisplayText(text = stringResource(R.string.login_accept_pp_and_tos_1_text))
                    // The inner clickable takes the tap on this text, so tapping the terms link
                    // sends OnTosClick rather than toggling the check.
                    DisplayText(modifier = Modifier.clickable {onAction(LoginRootViewAction.OnTosClick)}, color = MaterialTheme.colorScheme.secondary, text = stringResource(R.string.login_accept_pp_and_tos_2_text))
                    DisplayText(text = stringResource(R.string.login_accept_pp_and_tos_3_text))
                    // Same as the terms link: this text sends OnPPClick, and the rest of the row
                    // toggles the check.
                    DisplayText(modifier = Modifier.clickable {onAction(LoginRootViewAction.OnPPClick)}, color = MaterialTheme.colorScheme.secondary, text = stringResource(R.string.login_accept_pp_and_tos_4_text))
                }
                Spacer(Modifier.height(space))
            }
        }
    }
}

@Composable
internal fun IconButton(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes iconRes: Int,
    enabled: Boolean = true,
    style: TextStyle = MaterialTheme.typography.labelMedium,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    onClick: () -> Unit,
) {
    // RoundedCornerShape(100) is a percentage, so the shadow and border make a pill with fully
    // round ends.
    TextButton(
        onClick = debounceClick(onClick),
        modifier = modifier.shadow(elevation = 2.dp, shape = RoundedCornerShape(100), ambientColor = color3A40, spotColor = Color.White)
            .border(width = 1.dp, color = colorD2CBCD, shape = RoundedCornerShape(100)),
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.primary,
            disabledContainerColor = Color.Transparent.copy(0.7f),
            disabledContentColor = MaterialTheme.colorScheme.primary.copy(0.7f)
        ),
        contentPadding = contentPadding,
    ) {
        // The icon is pinned to the start and the text is centred over the whole width, so the
        // labels of stacked buttons stay centred however wide their icons are.
        Box(modifier = Modifier.fillMaxWidth()) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp, 30.dp)
                    .align(Alignment.CenterStart)
            )
            Text(
                text,
                modifier = Modifier.align(Alignment.Center),
                fontFamily = MyTypography.fontFamilyNotoSans,
                letterSpacing = 0.45.sp,
                style = style,
            )
        }
    }
}

@Composable
private fun MegaButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    onClick: () -> Unit,
) {
    // The border is a pill like IconButton's, with a heavier 20dp shadow in color3A40 so this
    // button stands out.
    TextButton(
        onClick = debounceClick(onClick),
        modifier = modifier.shadow(
            elevation = 20.dp,
            ambientColor = color3A40,
            spotColor = color3A40
        ).border(width = 1.dp, color = color3A40, shape = RoundedCornerShape(100)),
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.primary,
            disabledContainerColor = Color.Transparent.copy(0.7f),
            disabledContentColor = MaterialTheme.colorScheme.primary.copy(0.7f)
        ),
        contentPadding = contentPadding,
        content = {
            // mega Button
            val label = stringResource(R.string.consumer_button_text)
            val primaryColor = MaterialTheme.colorScheme.primary
            val secondaryColor = MaterialTheme.colorScheme.secondary
            val annotatedString = remember(label, primaryColor, secondaryColor) {
                // The label is split into three pieces; a label with none of the {b} or <br>
                // markers gives three empty pieces and a blank button text.
                buildAnnotatedString {
                    withStyle(style = SpanStyle(color = primaryColor)) {
                        // The text between the first two {b} markers, drawn in the primary colour.
                        append(label.findAnnotatedStyleTag("{b}", "{b}"))
                    }
                    // This piece gets no SpanStyle, so it takes the colour given to the Text,
                    // which is also primary.
                    consume {
                        append(findAnnotatedStyleTag(label, "{b}", "<br>"))
                    }
                    withStyle(style = SpanStyle(color = secondaryColor)) {
                        // The text after <br> up to the next {b}, drawn in the secondary colour.
                        append(findAnnotatedStyleTag(label, "<br>", "{b}"))
                    }
                }
            }

            MegaBtnRow(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                MegaIcon(
                    modifier = Modifier
                        .alignByBaseline()
                        .width(MegaBtnSpec.MEGA_ICON_W)
                        .height(MegaBtnSpec.MEGA_ICON_H),
                    contentDescription = null,
                )
                // fontSize is passed as a plain Int and turned into sp inside DisplayLargeText.
                DisplayLargeText(
                    modifier = Modifier,
                    text = annotatedString,
                    contentAlignment = Alignment.TopCenter,
                    color = MaterialTheme.colorScheme.primary,
                    spaceBelow = MegaBtnSpec.TEXT_SPACE_BELOW,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    fontSize = 17
                )
            }
        }
    )
}

@PreviewLightDark
@Composable
fun PreviewIconButton() {
    // With @PreviewLightDark this renders the guest button in both light and dark theme.
    MegaSDKTheme {
        IconButton(
            modifier = Modifier.wrapContentWidth(),
            text = stringResource(R.string.login_guest_btn),
            iconRes = R.drawable.ic_guest,
        ) {}
    }
}

/**
 * The text between [startTag] and the next [endTag] after it, starting from the last [startTag]
 * before that end: for "{b}MEGA{b} <br>Account{b}", ("{b}","{b}") gives "MEGA", ("{b}","<br>")
 * gives " " and ("<br>","{b}") gives "Account". Empty when [startTag] is missing.
 */
internal fun findAnnotatedStyleTag(text: String, startTag: String, endTag: String): String {
    val first = text.indexOf(startTag)
    if (first < 0) return ""
    // A missing end tag runs the piece to the end of the text: in "{b}A{b}B", ("{b}","<br>")
    // reaches the end and returns "B".
    val end = text.indexOf(endTag, first + startTag.length).let { if (it < 0) text.length else it }
    // Searching back from end minus the tag length keeps the found start tag ending at or before
    // end. Since end is at least first plus the tag length, this search always finds first or a
    // later tag and never returns -1.
    val start = text.lastIndexOf(startTag, end - startTag.length)
    return text.substring(start + startTag.length, end)
}

/**
 * The JVM name keeps this extension from clashing with the top-level function, because both
 * compile to a static method taking three Strings.
 */
@JvmName("findAnnotatedStyleTagIn")
internal fun String.findAnnotatedStyleTag(startTag: String, endTag: String): String =
    findAnnotatedStyleTag(this, startTag, endTag)

// Appends the middle piece of the label in the button's own colour.
private fun AnnotatedString.Builder.consume(block: AnnotatedString.Builder.() -> Unit) = block()

/**
 * A 24 by 24dp icon and a 2dp gap under the label text.
 */
private object MegaBtnSpec {
    val MEGA_ICON_W = 24.dp
    val MEGA_ICON_H = 24.dp
    val TEXT_SPACE_BELOW = 2.dp
}

/**
 * The arguments are given to Row by position, in its order of modifier, horizontal arrangement,
 * vertical alignment and content.
 */
@Composable
private fun MegaBtnRow(
    modifier: Modifier,
    verticalAlignment: Alignment.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    content: @Composable RowScope.() -> Unit,
) = Row(modifier, horizontalArrangement, verticalAlignment, content)

/**
 * Draws R.drawable.ic_logo with the given modifier; the Mega button passes no content description.
 */
@Composable
private fun MegaIcon(modifier: Modifier, contentDescription: String?) =
    Image(painterResource(R.drawable.ic_logo), contentDescription, modifier)

/**
 * The Box places the text by contentAlignment, and the bottom padding adds spaceBelow under the
 * text inside the box.
 */
@Composable
private fun DisplayLargeText(
    modifier: Modifier,
    text: AnnotatedString,
    contentAlignment: Alignment,
    color: Color,
    spaceBelow: Dp,
    fontWeight: FontWeight,
    textAlign: TextAlign,
    fontSize: Int,
) {
    Box(modifier, contentAlignment = contentAlignment) {
        Text(
            text = text,
            modifier = Modifier.padding(bottom = spaceBelow),
            color = color,
            fontWeight = fontWeight,
            textAlign = textAlign,
            fontSize = fontSize.sp,
        )
    }
}
