/*
 * Holds one module built from five empty maps and false, created on first access to this object.
 */
package app.serialization

internal object DefaultModuleHolder {
    val module: SerializersModuleScope = SerializersModuleImpl(
        emptyMap(),
        emptyMap(),
        emptyMap(),
        emptyMap(),
        emptyMap(),
        false
    )
}
