package com.lib.data

/** Sort tabs of the tag page; the sort type sent is the ordinal plus one. */
enum class TagTabType {
    TRENDING,
    LATEST
}
