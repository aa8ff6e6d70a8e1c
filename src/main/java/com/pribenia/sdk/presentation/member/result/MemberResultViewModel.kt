/*
 * Turns each ViewResult.Member variant into a ResultScreenState for the result screen and decides
 * where each button leads. initState picks a header, message, button and icon per variant. Every
 * button, and the BindingSuccess countdown, submits ResultAction.OnPosAction. processPosClick and
 * processNegClick map a variant to a navigation target through the injected navigation manager.
 * The manager defaults to the MemberNavigationManager object, and a different one can be passed to
 * the constructor.
 */
package com.pribenia.sdk.presentation.member.result

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.member.navi.MemberNavigationDirections
import com.pribenia.sdk.presentation.member.navi.MemberNavigationManager
import com.pribenia.sdk.presentation.unity.UnityActivityAction
import com.pribenia.sdk.presentation.unity.UnityResult
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.presentation.util.result.ResultAction
import com.pribenia.sdk.presentation.util.result.ResultScreenState
import com.pribenia.sdk.presentation.util.result.ResultViewModel
import com.pribenia.sdk.presentation.util.result.ResultViewState
import com.pribenia.sdk.presentation.util.result.ViewResult
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import com.pribenia.sdk.ui.composeable.until.result.Button
import com.pribenia.sdk.ui.composeable.until.result.ButtonType

class MemberResultViewModel(
    private val navigationManager: MemberNavigationManager = MemberNavigationManager
) : ResultViewModel<ViewResult.Member>() {

    /**
     * Checked as an if-else chain; a Member variant not listed here leaves the state unset.
     */
    override fun initState(result: ViewResult.Member) {
        if (result is ViewResult.Member.ExitError) {
            // For example, an exception whose code equals ERROR_TRY_RELOGIN shows a "back" label,
            // and any other code shows "cancel". Both use the Neg style and submit the same
            // OnPosAction.
            val buttonTextRes = if (result.megaException.code == MegaException.ERROR_TRY_RELOGIN) {
                R.string.common_back_btn
            } else {
                R.string.common_cancel_btn
            }
            // The failure header is Binding(false), with the message carried by the result and a
            // warning icon.
            setState(
                ResultScreenState(
                    viewResult = result,
                    resultViewState = ResultViewState.OneMessage(
                        headerType = HeaderType.MemberHeaderType.Binding(false),
                        message = result.msg,
                        buttonPos = Button(
                            StringValue.StringResource(buttonTextRes),
                            type = ButtonType.Neg,
                            onClick = {
                                submitAction(ResultAction.OnPosAction)
                            }
                        ),
                        iconRes = R.drawable.ic_warnning
                    )
                )
            )
        } else if (result is ViewResult.Member.BindingFail) {
            // BindingFail always offers a back button, which processPosClick turns into a back
            // navigation.
            setState(
                ResultScreenState(
                    viewResult = result,
                    resultViewState = ResultViewState.OneMessage(
                        headerType = HeaderType.MemberHeaderType.Binding(false),
                        message = result.msg,
                        buttonPos = Button(
                            StringValue.StringResource(R.string.common_back_btn),
                            type = ButtonType.Neg,
                            onClick = {
                                submitAction(ResultAction.OnPosAction)
                            }
                        ),
                        iconRes = R.drawable.ic_warnning
                    )
                )
            )
        } else if (result is ViewResult.Member.ChangeSuccess) {
            // This is the only branch with the Change header, a Normal-style confirm button and
            // the checked icon.
            setState(
                ResultScreenState(
                    viewResult = result,
                    resultViewState = ResultViewState.OneMessage(
                        headerType = HeaderType.MemberHeaderType.Change(false),
                        message = result.msg,
                        buttonPos = Button(
                            StringValue.StringResource(R.string.common_confirm_btn),
                            type = ButtonType.Normal,
                            onClick = {
                                submitAction(ResultAction.OnPosAction)
                            }
                        ),
                        iconRes = R.drawable.ic_checked
                    )
                )
            )
        } else if (result is ViewResult.Member.BackError) {
            // The header comes from the result itself, so the caller that built BackError chooses
            // it.
            setState(
                ResultScreenState(
                    viewResult = result,
                    resultViewState = ResultViewState.OneMessage(
                        headerType = result.headerType,
                        message = result.msg,
                        buttonPos = Button(
                            StringValue.StringResource(R.string.common_back_btn),
                            type = ButtonType.Neg,
                            onClick = {
                                submitAction(ResultAction.OnPosAction)
                            }
                        ),
                        iconRes = R.drawable.ic_warnning
                    )
                )
            )
        } else if (result is ViewResult.Member.BindingSuccess) {
            // Uses the countdown layout instead of a button. The arguments are positional: header,
            // message, countdown text, the action lambda and the count value 3.
            setState(
                ResultScreenState(
                    viewResult = result,
                    resultViewState = ResultViewState.CountDownInText(
                        HeaderType.MemberHeaderType.Binding(false),
                        result.msg,
                        StringValue.StringResource(R.string.common_count_down_back_game_text),
                        {
                            // Submits the same OnPosAction that the buttons on the other result
                            // states use.
                            submitAction(ResultAction.OnPosAction)
                        },
                        3
                    )
                )
            )
        }
    }

    override fun processNegClick(viewResult: ViewResult.Member) {
        if (viewResult is ViewResult.Member.BindingFail) {
            TODO()
        } else if (viewResult is ViewResult.Member.ChangeSuccess) {
            TODO()
        } else if (viewResult is ViewResult.Member.ExitError) {
            TODO()
        } else if (viewResult is ViewResult.Member.BackError) {
            TODO()
        } else if (viewResult is ViewResult.Member.BindingSuccess) {
            // For BindingSuccess this sends the same login-success action to Unity as the positive
            // click does.
            navigationManager.navigate(
                MemberNavigationDirections.Unity.result(
                    UnityResult.OnUnityActivityActionResult(
                        UnityActivityAction.OnLoginSuccessAction
                    )
                )
            )
        }
    }

    /**
     * Chooses the destination by variant, matching the results that initState renders.
     */
    override fun processPosClick(viewResult: ViewResult.Member) {
        if (viewResult is ViewResult.Member.ChangeSuccess) {
            // ChangeSuccess leaves through the backBinding direction rather than the plain back.
            navigationManager.navigate(
                MemberNavigationDirections.backBinding
            )
        } else if (viewResult is ViewResult.Member.ExitError) {
            // Passes the original MegaException through to Unity inside the finish action.
            navigationManager.navigate(
                MemberNavigationDirections.Unity.result(
                    UnityResult.OnUnityActivityActionResult(
                        UnityActivityAction.OnExceptionErrorFinishAction(
                            viewResult.megaException
                        )
                    )
                )
            )
        } else if (viewResult is ViewResult.Member.BindingFail) {
            // BindingFail and BackError both go back one step.
            navigationManager.navigate(
                MemberNavigationDirections.back
            )
        } else if (viewResult is ViewResult.Member.BackError) {
            navigationManager.navigate(
                MemberNavigationDirections.back
            )
        } else if (viewResult is ViewResult.Member.BindingSuccess) {
            // A successful binding reports OnLoginSuccessAction to Unity.
            navigationManager.navigate(
                MemberNavigationDirections.Unity.result(
                    UnityResult.OnUnityActivityActionResult(
                        UnityActivityAction.OnLoginSuccessAction
                    )
                )
            )
        }
    }
}
