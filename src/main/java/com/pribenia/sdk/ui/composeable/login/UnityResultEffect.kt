package com.pribenia.sdk.ui.composeable.login

import androidx.navigation.NavBackStackEntry
import com.pribenia.sdk.presentation.login.navi.LoginNavigationDirections
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the Unity result stored in the back stack entry to the Unity view model.
 */
internal class UnityResultEffect(
    private val entry: NavBackStackEntry,
    private val activity: LoginActivity,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The result must already be stored in this entry; if it is missing, the non-null assertion
     * throws NullPointerException.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.unityViewModel.handleResult(
            result = LoginNavigationDirections.Unity.getResult(entry)!!
        )
    }

}
