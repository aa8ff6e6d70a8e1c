/*
 * Starts Facebook login from the activity, asking for public_profile and email read permissions;
 * execute returns nothing.
 */
package com.pribenia.sdk.domain.usecases.login.oauth

import android.app.Activity
import com.facebook.login.LoginManager

class LoginFacebookUseCase {

    fun execute(activity: Activity){
        LoginManager.getInstance()
            .logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }
}
