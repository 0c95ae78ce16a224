package com.lib.data

/** Value types of a remote switch (Switch.switchType). */
enum class SwitchType(val type: String) {
    INTEGER("int"),
    DOUBLE("double"),
    STRING("string"),
    BOOLEAN("boolean")
}
