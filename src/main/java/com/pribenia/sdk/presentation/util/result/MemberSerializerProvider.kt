/*
 * Builds a serializer for the ViewResult.Member hierarchy, pairing its five concrete subclasses
 * with their generated serializers, and returns it through invoke as KSerializer<Any>.
 */
package com.pribenia.sdk.presentation.util.result

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object MemberSerializerProvider : () -> KSerializer<Any> {
    /**
     * Lookup is by exact runtime class, so ViewResult.Member.BindingSuccess and
     * ViewResult.Binding.BindingSuccess are separate entries, and any Member subclass missing from
     * this list cannot be encoded or decoded.
     */
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        serialName = "com.pribenia.sdk.presentation.util.result.ViewResult.Member",
        baseClass = ViewResult.Member::class as KClass<Any>,
        subclasses = arrayOf(
            ViewResult.Member.BackError::class,
            ViewResult.Member.BindingFail::class,
            ViewResult.Member.BindingSuccess::class,
            ViewResult.Member.ChangeSuccess::class,
            ViewResult.Member.ExitError::class
        ),
        subclassSerializers = arrayOf(
            ViewResult.Member.BackError.serializer(),
            ViewResult.Member.BindingFail.serializer(),
            ViewResult.Member.BindingSuccess.serializer(),
            ViewResult.Member.ChangeSuccess.serializer(),
            ViewResult.Member.ExitError.serializer()
        )
    ) as KSerializer<Any>
}
