/*
 * Models the results a view can report as a closed, serializable hierarchy, grouped into member,
 * login and binding outcomes. Each variant carries a message, and a few add an exception or a
 * header type.
 */
package com.pribenia.sdk.presentation.util.result

import com.pribenia.sdk.exception.MegaException
import com.pribenia.sdk.presentation.util.StringValue
import com.pribenia.sdk.ui.composeable.until.component.HeaderType
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed and annotated, kotlinx.serialization encodes any subclass
 * polymorphically, with a type discriminator that records the concrete variant.
 */
@Serializable
sealed class ViewResult {
    /**
     * Every variant sets this as a constructor property, so a caller can show the message without
     * matching on the subtype.
     */
    abstract val msg: StringValue

    @Serializable
    sealed class Member : ViewResult() {
        @Serializable
        data class ChangeSuccess(override val msg: StringValue) : Member()

        @Serializable
        data class ExitError(override val msg: StringValue, val megaException: MegaException) : Member()

        /**
         * Without an explicit header type, this falls back to the binding header built with false.
         */
        @Serializable
        data class BackError(override val msg: StringValue, val headerType: HeaderType = HeaderType.MemberHeaderType.Binding(false)) : Member()

        @Serializable
        data class BindingSuccess(override val msg: StringValue) : Member()

        @Serializable
        data class BindingFail(override val msg: StringValue) : Member()
    }

    @Serializable
    sealed class Login : ViewResult() {
        @Serializable
        data class Error(override val msg: StringValue) : Login()

        @Serializable
        data class RegisterSuccess(override val msg: StringValue) : Login()

        @Serializable
        data class ResetSuccess(override val msg: StringValue) : Login()

        @Serializable
        data class AlreadyLogin(override val msg: StringValue) : Login()

        @Serializable
        data class GuestTakeover(override val msg: StringValue) : Login()

        /**
         * Unlike the other two BackError variants, this one has no header type.
         */
        @Serializable
        data class BackError(override val msg: StringValue) : Login()
    }

    @Serializable
    sealed class Binding : ViewResult() {
        @Serializable
        data class BackError(override val msg: StringValue, val headerType: HeaderType = HeaderType.MemberHeaderType.Binding(false)) : Binding()

        @Serializable
        data class BindingSuccess(override val msg: StringValue) : Binding()

        @Serializable
        data class BindingFail(override val msg: StringValue) : Binding()

        /**
         * The exception travels beside the message, so serializing this variant requires
         * MegaException to be serializable as well.
         */
        @Serializable
        data class ExitError(override val msg: StringValue, val megaException: MegaException) : Binding()
    }
}
