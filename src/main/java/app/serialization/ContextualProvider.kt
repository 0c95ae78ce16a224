/*
 * Supplies the serializer for a contextually registered class. Fixed always returns one stored
 * serializer and ignores the type arguments. Computed passes the type-argument serializers to a
 * function and returns whatever it builds.
 */
package app.serialization

import kotlinx.serialization.KSerializer

internal sealed class ContextualProvider {
    abstract fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>?

    class Fixed(
        val serializer: KSerializer<*>
    ) : ContextualProvider() {
        override fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> {
            return serializer
        }

        // Two Fixed providers are equal when their serializers are equal. Computed keeps identity
        // equality, so two lambdas never compare equal.
        override fun equals(other: Any?): Boolean {
            return other is Fixed && other.serializer == serializer
        }

        override fun hashCode(): Int {
            return serializer.hashCode()
        }
    }

    class Computed(
        val provider: (List<KSerializer<*>>) -> KSerializer<*>
    ) : ContextualProvider() {
        override fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> {
            return provider(typeArgumentsSerializers)
        }
    }
}
