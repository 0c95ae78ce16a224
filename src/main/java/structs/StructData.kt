/*
 * Holds a name, a number and a lazily created protobuf Struct builder, with chainable setters that
 * return the same instance. putMap and putString add fields to the builder, setFieldsFromMap
 * replaces it, and toStruct builds the result.
 */
package structs

import app.util2.ProtoConverter
import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.Value

class StructData {

    private var name: String? = null

    private var numberValue: Double? = null


    private var structBuilder: Struct.Builder? = null

    fun getStructBuilder(): Struct.Builder {
        // The builder is created on first use, so later put calls add to the same one.
        if (structBuilder == null) {
            structBuilder = Struct.newBuilder()
        }
        return structBuilder!!
    }

    fun getName(): String? {
        return name
    }

    fun putMap(map: Map<String, Any?>?): StructData {
        val builder = getStructBuilder()
        map?.let {
            for ((key, value) in it) {
                val structValue = ProtoConverter.toValue(value)
                // Entries whose converted value is null are skipped.
                if (structValue != null) {
                    builder.putFields(key, structValue)
                }
            }
        }
        return this
    }

    fun toStruct(): Struct? {
        // Returns null if no field method has run yet.
        return structBuilder?.build()
    }

    fun putString(key: String, value: String): StructData {
        val structValue = Value.newBuilder().setStringValue(value).build()
        getStructBuilder().putFields(key, structValue)
        return this
    }

    fun getNumberValue(): Double? {
        return numberValue
    }

    fun setFieldsFromMap(map: Map<String, Any?>?): StructData {
        structBuilder = ProtoConverter.mapToStructBuilder(map)
        return this
    }

    fun setName(name: String?): StructData {
        this.name = name
        return this
    }

    fun setNumberValue(numberValue: Double?): StructData {
        this.numberValue = numberValue
        return this
    }
}
