/*
 * Receives registrations from a module, one call per contextual or polymorphic entry.
 */
package app.serialization

import kotlinx.serialization.DeserializationStrategy as SerializationDecoder
import kotlinx.serialization.SerializationStrategy as SerializationEncoder
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

interface SerializersModuleCollector {

    fun <T : Any> registerContextual(
        kClass: KClass<T>,
        provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>
    )

    fun <Base : Any, Sub : Base> registerPolymorphic(
        baseClass: KClass<Base>,
        concreteClass: KClass<Sub>,
        concreteSerializer: KSerializer<Sub>
    )

    fun <Base : Any> registerPolymorphicDecoder(
        baseClass: KClass<Base>,
        decoderProvider: (serializedClassName: String?) -> SerializationDecoder<out Base?>?
    )

    fun <Base : Any> registerPolymorphicEncoder(
        baseClass: KClass<Base>,
        encoderProvider: (value: Base) -> SerializationEncoder<in Base>?
    )

    fun <T : Any> registerSerializer(
        kClass: KClass<T>,
        serializer: KSerializer<T>
    ) {
        // Wraps the fixed serializer in a provider that ignores type arguments, so implementers
        // only need registerContextual to support plain registrations.
        registerContextual(kClass) { serializer }
    }
}
