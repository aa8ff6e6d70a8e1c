/*
 * Builds a kotlinx.serialization serializer for the ViewResult.Binding hierarchy by pairing each
 * of its four concrete subclasses with that subclass's generated serializer, and exposes it as a
 * no-argument function that returns KSerializer<Any>.
 */
package com.pribenia.sdk.presentation.util.result

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object BindingSerializerProvider : () -> KSerializer<Any> {
    /**
     * Each call builds a new SealedClassSerializer, and the two arrays are matched by index, so
     * reordering one array without the other pairs a class with the wrong serializer.
     */
    override fun invoke(): KSerializer<Any> = SealedClassSerializer(
        serialName = "com.pribenia.sdk.presentation.util.result.ViewResult.Binding",
        baseClass = ViewResult.Binding::class as KClass<Any>,
        subclasses = arrayOf(
            ViewResult.Binding.BackError::class,
            ViewResult.Binding.BindingFail::class,
            ViewResult.Binding.BindingSuccess::class,
            ViewResult.Binding.ExitError::class
        ),
        subclassSerializers = arrayOf(
            ViewResult.Binding.BackError.serializer(),
            ViewResult.Binding.BindingFail.serializer(),
            ViewResult.Binding.BindingSuccess.serializer(),
            ViewResult.Binding.ExitError.serializer()
        )
    ) as KSerializer<Any>
}
