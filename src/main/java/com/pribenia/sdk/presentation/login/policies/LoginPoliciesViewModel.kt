/*
 * The policies screen of the login flow, whose back click calls back() and which changes nothing
 * else.
 */
package com.pribenia.sdk.presentation.login.policies

import com.pribenia.sdk.presentation.login.LoginViewModelUtils
import com.pribenia.sdk.presentation.util.polices.PoliciesViewModel

class LoginPoliciesViewModel : PoliciesViewModel(), LoginViewModelUtils {
    override fun onBackClick() {
        back()
    }
}
