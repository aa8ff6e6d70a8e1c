/*
 * Defines a closed set of serializable header kinds, grouped into member and login cases plus an
 * empty case, each reporting through showBack whether a back control is wanted, so callers can
 * match exhaustively.
 */
package com.pribenia.sdk.ui.composeable.until.component

import kotlinx.serialization.Serializable

@Serializable
sealed class HeaderType {

    /**
     * Each case supplies this flag, and the data-class cases take it as a constructor parameter so
     * any instance can override its default.
     */
    abstract val showBack: Boolean

    @Serializable
    data object Empty : HeaderType(){
        /**
         * Fixed at false with no way to override it, unlike the data-class cases.
         */
        override val showBack: Boolean = false
    }

    /**
     * Member-area cases, which all default showBack to true except Delete.
     */
    sealed class MemberHeaderType : HeaderType() {
        @Serializable
        data class Root(override val showBack: Boolean = true) : MemberHeaderType()

        @Serializable
        data class Binding(override val showBack: Boolean = true) : MemberHeaderType()

        @Serializable
        data class Privacy(override val showBack: Boolean = true) : MemberHeaderType()

        @Serializable
        data class Change(override val showBack: Boolean = true) : MemberHeaderType()

        /**
         * Defaults to false, so Delete() hides back unless built as Delete(true).
         */
        @Serializable
        data class Delete(override val showBack: Boolean = false) : MemberHeaderType()

    }

    /**
     * Login-flow cases, all of which default showBack to true.
     */
    sealed class LoginHeaderType : HeaderType() {
        @Serializable
        data class Register(override val showBack: Boolean = true) : LoginHeaderType()

        @Serializable
        data class PrivacyPolicy(override val showBack: Boolean = true) : LoginHeaderType()

        @Serializable
        data class TermUser(override val showBack: Boolean = true) : LoginHeaderType()

        @Serializable
        data class ResetPassword(override val showBack: Boolean = true) : LoginHeaderType()

        @Serializable
        data class Mega(override val showBack: Boolean = true) : LoginHeaderType()
    }
}
