/*
 * Base for name rewriters: matches accepts any name, null included, unless overridden, and
 * transform maps one name to another.
 */
package app.route

abstract class StringTransformer {
    open fun matches(name: String?): Boolean = true

    abstract fun transform(existingName: String): String
}
