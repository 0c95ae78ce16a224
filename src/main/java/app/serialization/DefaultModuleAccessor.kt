/*
 * Exposes the shared default module publicly, typed only as SerializersModuleScope.
 */
package app.serialization

public object DefaultModuleAccessor {
    public val module: SerializersModuleScope get() = DefaultModuleHolder.module
}
