// Stands in for TheRouter's AutowiredParser and its default URL parser (see TheRouter.kt). The
// generated *__TheRouter__Autowired classes ask each parser of TheRouter.parserList for each field.
package com.therouter.router

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.router.RouteConfig

/** Gives the value of one autowired field ([item]) of [target], or null to leave it as it is. */
interface AutowiredParser {
    fun parse(type: String, target: Any, item: RouteConfig): Any?
}

/**
 * Reads the field's key from the activity's intent extras (or the fragment's arguments), as the
 * navigator put them: typed values as they are, query parameters as strings converted to the
 * field's type, other objects from the navigator's object store.
 */
class DefaultUrlParser : AutowiredParser {
    override fun parse(type: String, target: Any, item: RouteConfig): Any? {
        if (item.key.isEmpty()) return null
        val extras: Bundle = when (target) {
            is Activity -> target.intent?.extras
            is Fragment -> target.arguments
            else -> null
        } ?: return null
        if (!extras.containsKey(item.key)) return null
        @Suppress("DEPRECATION")
        var value = extras.get(item.key) ?: return null
        if (value is String && ObjectStore.has(value)) {
            value = ObjectStore.get(value) ?: return null
        }
        return convert(type, value)
    }

    private fun convert(type: String, value: Any): Any? {
        val text = value as? String
        return when (type) {
            "kotlin.String", "java.lang.String" -> value.toString()
            "kotlin.Int", "int", "java.lang.Integer" -> if (text != null) text.trim().toIntOrNull() else (value as? Number)?.toInt()
            "kotlin.Long", "long", "java.lang.Long" -> if (text != null) text.trim().toLongOrNull() else (value as? Number)?.toLong()
            "kotlin.Float", "float", "java.lang.Float" -> if (text != null) text.trim().toFloatOrNull() else (value as? Number)?.toFloat()
            "kotlin.Double", "double", "java.lang.Double" -> if (text != null) text.trim().toDoubleOrNull() else (value as? Number)?.toDouble()
            "kotlin.Boolean", "boolean", "java.lang.Boolean" -> if (text != null) text.trim().toBooleanStrictOrNull() else value as? Boolean
            else -> value
        }
    }
}

/** Objects handed to a route that a Bundle cannot carry, kept in memory under a token. */
internal object ObjectStore {
    private const val PREFIX = "therouter_object://"
    private val objects = HashMap<String, Any>()
    private var next = 0

    @Synchronized
    fun put(value: Any): String {
        val token = PREFIX + (next++)
        objects[token] = value
        return token
    }

    @Synchronized
    fun has(token: String): Boolean = token.startsWith(PREFIX) && objects.containsKey(token)

    @Synchronized
    fun get(token: String): Any? = objects[token]
}
