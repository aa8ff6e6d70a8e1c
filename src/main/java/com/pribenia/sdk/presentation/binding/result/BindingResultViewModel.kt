/*
 * Builds the result screen for a binding attempt and turns its button presses into navigation.
 * initState maps each ViewResult.Binding subtype to a ResultScreenState through one of four
 * private builders, which set the header, message, warning icon and button label. Every button and
 * the success countdown callback submit ResultAction.OnPosAction, even on Neg-styled buttons.
 * processPosClick then decides where the user goes: success and exit errors hand a result back to
 * the Unity layer, while a failed binding or a back error navigates back one step.
 */
package com.pribenia.sdk.presentation.binding.result

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.binding.navi.BindingNavigationManager
import com.pribenia.sdk.presentation.login.navi.BindingNavigationDirections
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

/**
 * navigationManager defaults to the BindingNavigationManager object, so callers can pass another
 * instance in its place.
 */
class BindingResultViewModel(
    private val navigationManager: BindingNavigationManager = BindingNavigationManager,
) : ResultViewModel<ViewResult.Binding>() {
    override fun initState(result: ViewResult.Binding) {
        when (result) {
            is ViewResult.Binding.BindingSuccess -> {
                setState(
                    stateSuccess(result)
                )
            }

            is ViewResult.Binding.BindingFail -> {
                setState(
                    stateFail(result)
                )
            }

            is ViewResult.Binding.BackError -> {
                setState(
                    stateBackError(result)
                )
            }

            is ViewResult.Binding.ExitError -> {
                setState(
                    stateExitError(result)
                )
            }
        }
    }

    override fun processNegClick(viewResult: ViewResult.Binding) {
        when (viewResult) {
            is ViewResult.Binding.BindingSuccess -> {
                // For a success result the negative click gives the same Unity login-success
                // result as the positive click, so both paths end the flow the same way.
                navigationManager.navigate(
                    BindingNavigationDirections.Unity.result(
                        UnityResult.OnUnityActivityActionResult(
                            UnityActivityAction.OnLoginSuccessAction
                        )
                    )
                )
            }

            is ViewResult.Binding.BindingFail -> {
                TODO()
            }

            is ViewResult.Binding.BackError -> {
                TODO()
            }

            is ViewResult.Binding.ExitError -> {
                TODO()
            }
        }
    }

    /**
     * Success sends OnLoginSuccessAction to the Unity layer, and BindingFail and BackError both
     * navigate back. ExitError wraps its megaException in OnExceptionErrorFinishAction, so the
     * Unity side receives the error that ended the flow.
     */
    override fun processPosClick(viewResult: ViewResult.Binding) {
        when (viewResult) {
            is ViewResult.Binding.BindingSuccess -> {
                navigationManager.navigate(
                    BindingNavigationDirections.Unity.result(
                        UnityResult.OnUnityActivityActionResult(
                            UnityActivityAction.OnLoginSuccessAction
                        )
                    )
                )
            }

            is ViewResult.Binding.BindingFail -> {
                navigationManager.navigate(BindingNavigationDirections.back)
            }

            is ViewResult.Binding.BackError -> {
                navigationManager.navigate(BindingNavigationDirections.back)
            }

            is ViewResult.Binding.ExitError -> {
                navigationManager.navigate(
                    BindingNavigationDirections.Unity.result(
                        UnityResult.OnUnityActivityActionResult(
                            UnityActivityAction.OnExceptionErrorFinishAction(
                                viewResult.megaException
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Takes the base ViewResult.Binding because it reads only msg. The success screen shows
     * countdown text instead of a button, and 3 is passed as the countdown value. Its lambda
     * submits OnPosAction, the same action the buttons submit.
     */
    private fun stateSuccess(result: ViewResult.Binding) =
        ResultScreenState(
            result,
            ResultViewState.CountDownInText(
                HeaderType.MemberHeaderType.Binding(false),
                result.msg,
                StringValue.StringResource(R.string.common_count_down_back_game_text),
                {
                    submitAction(ResultAction.OnPosAction)
                },
                3,
            )
        )

    /**
     * Unlike the other builders, the header comes from the result itself, so whoever creates the
     * BackError chooses it. processPosClick answers this screen's OnPosAction by navigating back.
     */
    private fun stateBackError(result: ViewResult.Binding.BackError) =
        ResultScreenState(
            result,
            ResultViewState.OneMessage(
                result.headerType,
                result.msg,
                Button(
                    StringValue.StringResource(R.string.common_back_btn),
                    type = ButtonType.Neg,
                    onClick = {
                        submitAction(ResultAction.OnPosAction)
                    }
                ),
                iconRes = R.drawable.ic_warnning
            )
        )

    /**
     * Uses the same layout as stateBackError, but with the fixed binding header built with false
     * instead of a header taken from the result.
     */
    private fun stateFail(result: ViewResult.Binding.BindingFail) =
        ResultScreenState(
            result,
            ResultViewState.OneMessage(
                HeaderType.MemberHeaderType.Binding(false),
                result.msg,
                Button(
                    StringValue.StringResource(R.string.common_back_btn),
                    type = ButtonType.Neg,
                    onClick = {
                        submitAction(ResultAction.OnPosAction)
                    }
                ),
                iconRes = R.drawable.ic_warnning
            )
        )

    /**
     * Only the button label depends on the exception code. A code equal to
     * MegaException.ERROR_TRY_RELOGIN shows the back label, and any other code shows cancel.
     * Either way the click submits OnPosAction.
     */
    private fun stateExitError(result: ViewResult.Binding.ExitError) =
        ResultScreenState(
            result,
            ResultViewState.OneMessage(
                HeaderType.MemberHeaderType.Binding(false),
                result.msg,
                Button(
                    StringValue.StringResource(
                        // 1019: the user pressed back in the login flow
                        if (result.megaException.code == MegaException.ERROR_TRY_RELOGIN) {
                            R.string.common_back_btn
                        } else {
                            R.string.common_cancel_btn
                        }
                    ),
                    type = ButtonType.Neg,
                    onClick = {
                        submitAction(ResultAction.OnPosAction)
                    }
                ),
                iconRes = R.drawable.ic_warnning
            )
        )
}
