/*
 * Keeps the signed-in user's login result and email, passing every read and write to the SP
 * instance taken from SDKManager on first use.
 */
package com.pribenia.sdk.data.datasource.local

import com.pribenia.sdk.SDKManager
import com.pribenia.sdk.data.model.unity.LoginResult

class AccountLocalDataSource {

    private val appSP: SP by lazy { SDKManager.sp }

    fun getLoginResult(): LoginResult? = appSP.getLoginResult()

    fun saveLoginResult(loginResult: LoginResult) {
        appSP.storeLoginResult(loginResult)
    }

    fun logout() {
        appSP.clearLoginResult()
    }

    fun getUserEmail(): String = appSP.getUserEmail()

    fun saveUserEmail(email: String) {
        appSP.storeUserEmail(email)
    }
}
