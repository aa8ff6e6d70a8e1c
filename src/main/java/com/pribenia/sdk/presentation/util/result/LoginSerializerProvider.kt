/*
 * Builds a serializer for the ViewResult.Login hierarchy from its six concrete subclasses and
 * their generated serializers, returned from invoke as KSerializer<Any>. When encoding, the
 * concrete class of a value selects its serializer, and the serial name of that class is written
 * as the type tag that decoding reads back.
 */
package com.pribenia.sdk.presentation.util.result

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object LoginSerializerProvider : () -> KSerializer<Any> {
    /**
     * The casts to KClass<Any> and KSerializer<Any> are unchecked, so passing a value outside
     * Login only fails when it is encoded, where no listed class matches.
     */
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        serialName = "com.pribenia.sdk.presentation.util.result.ViewResult.Login",
        baseClass = ViewResult.Login::class as KClass<Any>,
        subclasses = arrayOf(
            ViewResult.Login.AlreadyLogin::class,
            ViewResult.Login.BackError::class,
            ViewResult.Login.Error::class,
            ViewResult.Login.GuestTakeover::class,
            ViewResult.Login.RegisterSuccess::class,
            ViewResult.Login.ResetSuccess::class
        ),
        subclassSerializers = arrayOf(
            ViewResult.Login.AlreadyLogin.serializer(),
            ViewResult.Login.BackError.serializer(),
            ViewResult.Login.Error.serializer(),
            ViewResult.Login.GuestTakeover.serializer(),
            ViewResult.Login.RegisterSuccess.serializer(),
            ViewResult.Login.ResetSuccess.serializer()
        )
    ) as KSerializer<Any>
}
