package adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Gson adapter base for the app's own value types, with null allowed on both sides.
 */
abstract class BaseTypeAdapter<T> : TypeAdapter<T>() {
    abstract override fun write(out: JsonWriter, value: T?)

    abstract override fun read(`in`: JsonReader): T?
}
