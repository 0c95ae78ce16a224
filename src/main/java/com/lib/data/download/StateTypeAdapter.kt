/*
 * Gson adapter that stores a State as its name string and reads it back through
 * State.getStateByName; unknown names read as null.
 */
package com.lib.data.download

import adapter.BaseTypeAdapter

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class StateTypeAdapter : BaseTypeAdapter<State>() {
    override fun write(out: JsonWriter, value: State?) {
        value?.let { out.value(it.name) } ?: out.nullValue()
    }

    override fun read(`in`: JsonReader): State? {
        return  State.getStateByName(`in`.nextString())
    }
}
