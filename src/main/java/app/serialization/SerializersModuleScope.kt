/*
 * A read-only view of serializer registrations. It is sealed, so its implementations must live in
 * this module and package. getContextual's type-argument list defaults to empty, so a non-generic
 * class can be looked up with just its KClass.
 */
package app.serialization

import kotlinx.serialization.DeserializationStrategy as SerializationDecoder
import kotlinx.serialization.SerializationStrategy as SerializationEncoder
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

sealed class SerializersModuleScope {
    internal abstract val isEmpty: Boolean

    abstract fun dumpTo(
        collector: SerializersModuleCollector
    )

    abstract fun <T : Any> getContextual(
        kClass: KClass<T>,
        typeArgumentsSerializers: List<KSerializer<*>> = emptyList()
    ): KSerializer<T>?

    abstract fun <T : Any> findPolymorphicEncoder(
        baseClass: KClass<in T>,
        value: T
    ): SerializationEncoder<T>?

    abstract fun <T : Any> findPolymorphicDecoder(
        baseClass: KClass<in T>,
        serializedClassName: String
    ): SerializationDecoder<out T>?
}
