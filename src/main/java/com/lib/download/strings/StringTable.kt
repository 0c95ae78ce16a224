package com.lib.download.strings

object StringTable {
    /** Put in place of the "x" of a speed label ("1.5x"), leaving the number to parse. */
    const val SPEED_SUFFIX_REPLACEMENT = ""
}
