/*
 * Builds and handles the login result screen. initState turns each ViewResult.Login into a
 * ResultScreenState. Register success gets a countdown message. Reset success gets one message and
 * a button. Both error types get a warning icon and a back button. Already-login and guest
 * takeover get a warning under the Mega login header with a confirm button. Every button, and the
 * countdown action, submits ResultAction.OnPosAction. processPosClick, keyed on the same result
 * type, then sends one command through LoginNavigationManager: back, backToMega, or a Unity result
 * carrying a landing action or a MegaException.
 */
package com.pribenia.sdk.presentation.login.result

import com.pribenia.sdk.R
import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import com.pribenia.sdk.presentation.login.navi.LoginNavigationManager
import com.pribenia.sdk.presentation.unity.LandingAction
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
 * Defaults to the LoginNavigationManager singleton, so every instance built without arguments
 * writes to the same direction flow.
 */
class LoginResultViewModel(
    private val loginNavigationManager: LoginNavigationManager = LoginNavigationManager,
) : ResultViewModel<ViewResult.Login>() {

    /**
     * Each branch stores the result itself as viewResult next to its view state, so the state
     * keeps the case it was built from.
     */
    override fun initState(result: ViewResult.Login) {
        when (result) {
            is ViewResult.Login.RegisterSuccess -> {
                // Register success shows no button. Its countdown action submits OnPosAction, next to a
                // countdown of 3 and its countdown message.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.CountDownInText(
                            headerType = HeaderType.LoginHeaderType.Register(
                                showBack = false
                            ),
                            message = result.msg,
                            countDownText = StringValue.StringResource(R.string.common_count_down_back_game_text),
                            countDownAction = {
                                submitAction(ResultAction.OnPosAction)
                            },
                            countDown = 3
                        )
                    )
                )
            }

            is ViewResult.Login.ResetSuccess -> {
                // Unlike the error and warning cases, no iconRes is passed here, so the view's
                // default for that parameter applies.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.OneMessage(
                            headerType = HeaderType.LoginHeaderType.ResetPassword(
                                showBack = false,
                            ),
                            message = result.msg,
                            buttonPos = Button(
                                text = StringValue.StringResource(R.string.reset_password_send_success_btn),
                                type = ButtonType.Normal,
                                onClick = {
                                    submitAction(ResultAction.OnPosAction)
                                }
                            )
                        )
                    )
                )
            }

            is ViewResult.Login.BackError -> {
                // BackError and the Error branch below build the same state and both navigate back
                // on click; only the stored viewResult type differs.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.OneMessage(
                            headerType = HeaderType.Empty,
                            message = result.msg,
                            iconRes = R.drawable.ic_warnning,
                            buttonPos = Button(
                                text = StringValue.StringResource(R.string.common_back_btn),
                                type = ButtonType.Normal,
                                onClick = {
                                    submitAction(ResultAction.OnPosAction)
                                }
                            )
                        )
                    )
                )
            }

            is ViewResult.Login.Error -> {
                // Same layout as BackError: an empty header, the warning icon and a single back
                // button.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.OneMessage(
                            headerType = HeaderType.Empty,
                            message = result.msg,
                            iconRes = R.drawable.ic_warnning,
                            buttonPos = Button(
                                text = StringValue.StringResource(R.string.common_back_btn),
                                type = ButtonType.Normal,
                                onClick = {
                                    submitAction(ResultAction.OnPosAction)
                                }
                            )
                        )
                    )
                )
            }

            is ViewResult.Login.AlreadyLogin,
            is ViewResult.Login.GuestTakeover -> {
                // With two is-checks in one branch, result is only known as ViewResult.Login, so
                // msg here comes from that common type.
                setState(
                    ResultScreenState(
                        viewResult = result,
                        resultViewState = ResultViewState.OneMessage(
                            headerType = HeaderType.LoginHeaderType.Mega(
                                showBack = false,
                            ),
                            message = result.msg,
                            iconRes = R.drawable.ic_warnning,
                            buttonPos = Button(
                                text = StringValue.StringResource(R.string.common_confirm_btn),
                                type = ButtonType.Normal,
                                onClick = {
                                    submitAction(ResultAction.OnPosAction)
                                }
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * RegisterSuccess ignores a negative click, and the state built for it in initState has no
     * negative button.
     */
    override fun processNegClick(viewResult: ViewResult.Login) {
        when (viewResult) {
            is ViewResult.Login.BackError -> TODO()
            is ViewResult.Login.Error -> TODO()
            is ViewResult.Login.RegisterSuccess -> {}
            is ViewResult.Login.ResetSuccess -> TODO()
            is ViewResult.Login.AlreadyLogin -> TODO()
            is ViewResult.Login.GuestTakeover -> TODO()
        }
    }

    /**
     * Each case sends exactly one navigation command, which becomes the new value of the manager's
     * direction flow.
     */
    override fun processPosClick(viewResult: ViewResult.Login) {
        when (viewResult) {
            is ViewResult.Login.BackError,
            is ViewResult.Login.Error -> {
                // Both error types share this branch, matching their identical states in
                // initState.
                loginNavigationManager.navigate(LoginNavigationDirections.back)
            }

            is ViewResult.Login.RegisterSuccess -> {
                // Reached through OnPosAction, which for RegisterSuccess comes from the countdown
                // action, since that view has no button. It reports the finished registration as a
                // Register landing action inside a Unity activity result.
                loginNavigationManager.navigate(
                    LoginNavigationDirections.Unity.result(
                        UnityResult.OnUnityActivityActionResult(
                            action = UnityActivityAction.OnLandingLoginResultAction(
                                landingAction = LandingAction.Register,
                            )
                        )
                    )
                )
            }

            is ViewResult.Login.ResetSuccess -> {
                // Reset success goes to the backToMega direction instead of plain back.
                loginNavigationManager.navigate(LoginNavigationDirections.backToMega)
            }

            is ViewResult.Login.AlreadyLogin -> {
                // Ends with a Unity finish action that carries a MegaException built from
                // ALREADY_LOGIN, so the caller gets it as an error and not as a landing result.
                loginNavigationManager.navigate(
                    LoginNavigationDirections.Unity.result(
                        UnityResult.OnUnityActivityActionResult(
                            action = UnityActivityAction.OnExceptionErrorFinishAction(
                                exception = MegaException(
                                    MegaException.ALREADY_LOGIN
                                )
                            )
                        )
                    )
                )
            }

            is ViewResult.Login.GuestTakeover -> {
                // Same shape as the AlreadyLogin branch, but with the GUEST_OPEN_TAKEOVER code.
                loginNavigationManager.navigate(
                    LoginNavigationDirections.Unity.result(
                        UnityResult.OnUnityActivityActionResult(
                            action = UnityActivityAction.OnExceptionErrorFinishAction(
                                exception = MegaException(
                                    MegaException.GUEST_OPEN_TAKEOVER
                                )
                            )
                        )
                    )
                )
            }
        }
    }
}
