/*
 * Names the tracking platforms; toString returns each constant's string value rather than its
 * name.
 */
package com.lib.tracker.core

enum class PlatformType(val value: String) {
    SENSOR("sensor"),
    BIGDATA(""),
    PERF("perf");

    override fun toString(): String {
        return value
    }
}
