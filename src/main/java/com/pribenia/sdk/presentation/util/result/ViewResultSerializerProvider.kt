/*
 * Builds one serializer for the whole ViewResult root by listing all fifteen leaf classes of
 * Binding, Login and Member directly, each paired with its generated serializer. The groups
 * themselves are never registered, so the type tag that is written names the leaf class. This list
 * repeats the three group providers, and a leaf added to a group but not here encodes through its
 * group's serializer yet fails through this one.
 */
package com.pribenia.sdk.presentation.util.result

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object ViewResultSerializerProvider : () -> KSerializer<Any> {
    /**
     * Construction rejects arrays of different lengths and duplicate serial names, so the three
     * BackError classes must keep distinct serial names. Pairing is by position: entry 5,
     * Login.AlreadyLogin::class, matches entry 5, Login.AlreadyLogin.serializer().
     */
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        serialName = "com.pribenia.sdk.presentation.util.result.ViewResult",
        baseClass = ViewResult::class as KClass<Any>,
        subclasses = arrayOf(
            ViewResult.Binding.BackError::class,
            ViewResult.Binding.BindingFail::class,
            ViewResult.Binding.BindingSuccess::class,
            ViewResult.Binding.ExitError::class,
            ViewResult.Login.AlreadyLogin::class,
            ViewResult.Login.BackError::class,
            ViewResult.Login.Error::class,
            ViewResult.Login.GuestTakeover::class,
            ViewResult.Login.RegisterSuccess::class,
            ViewResult.Login.ResetSuccess::class,
            ViewResult.Member.BackError::class,
            ViewResult.Member.BindingFail::class,
            ViewResult.Member.BindingSuccess::class,
            ViewResult.Member.ChangeSuccess::class,
            ViewResult.Member.ExitError::class
        ),
        subclassSerializers = arrayOf(
            ViewResult.Binding.BackError.serializer(),
            ViewResult.Binding.BindingFail.serializer(),
            ViewResult.Binding.BindingSuccess.serializer(),
            ViewResult.Binding.ExitError.serializer(),
            ViewResult.Login.AlreadyLogin.serializer(),
            ViewResult.Login.BackError.serializer(),
            ViewResult.Login.Error.serializer(),
            ViewResult.Login.GuestTakeover.serializer(),
            ViewResult.Login.RegisterSuccess.serializer(),
            ViewResult.Login.ResetSuccess.serializer(),
            ViewResult.Member.BackError.serializer(),
            ViewResult.Member.BindingFail.serializer(),
            ViewResult.Member.BindingSuccess.serializer(),
            ViewResult.Member.ChangeSuccess.serializer(),
            ViewResult.Member.ExitError.serializer()
        )
    ) as KSerializer<Any>
}
