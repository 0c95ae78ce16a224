/*
 * Defines the closed set of download states, each a singleton object with a name string and an
 * integer priority. The name is the serialized form: StateTypeAdapter writes it, and
 * getStateByName turns it back into the singleton, so renaming a state changes how stored data
 * parses. Every object overrides equals, hashCode and toString in the same way.
 */
package com.lib.data.download

/**
 * Priority values run from 1 to 10 with none repeated, but they do not follow declaration order:
 * WAITING is 8, STARTED 9 and DOWNLOADING 10.
 */
sealed class State(val name: String, val priority: Int) {

    companion object {
        /**
         * Exact, case-sensitive lookup: "Queued" returns QUEUED, while "queued" or any unlisted
         * string returns null, so callers must handle a missing state.
         */
        fun getStateByName(name: String): State? {
            // Every object must be listed here, or its name can never be read back; the array is
            // rebuilt on each call.
            return arrayOf(NONE, SUCCEED, FAILED, CANCELLED, TRAFFIC_STOPPED, STOPPED, QUEUED,
                DOWNLOADING, STARTED, WAITING).find {
                it.name == name
            }
        }
    }

    object NONE: State("None", 1) {
        /**
         * Equality tests the object's class, so any instance of this class compares equal, not
         * only the singleton.
         */
        override fun equals(other: Any?): Boolean {
            return other is NONE
        }

        /**
         * Name hash plus priority, which is consistent with equals because equal values share both
         * fields; for NONE this is "None".hashCode() + 1.
         */
        override fun hashCode(): Int {
            return name.hashCode() + priority
        }

        /**
         * Same format in each state, e.g. "[state]name:None, priority:1".
         */
        override fun toString(): String {
            return "[state]name:${name}, priority:${priority}"
        }
    }

    object SUCCEED: State("Succeed", 2) {
        override fun equals(other: Any?): Boolean {
            return other is SUCCEED
        }

        override fun hashCode(): Int {
            return name.hashCode() + priority
        }

        override fun toString(): String {
            return "[state]name:${name}, priority:${priority}"
        }
    }

    object FAILED: State("Failed", 3) {
        override fun equals(other: Any?): Boolean {
            return other is FAILED
        }

        override fun hashCode(): Int {
            return name.hashCode() + priority
        }

        override fun toString(): String {
            return "[state]name:${name}, priority:${priority}"
        }
    }

    object CANCELLED: State("Cancelled", 4) {
        override fun equals(other: Any?): Boolean {
            return other is CANCELLED
        }

        override fun hashCode(): Int {
            return name.hashCode() + priority
        }

        override fun toString(): String {
            return "[state]name:${name}, priority:${priority}"
        }
    }

    object TRAFFIC_STOPPED: State("TrafficStopped", 5) {
        override fun equals(other: Any?): Boolean {
            return other is TRAFFIC_STOPPED
        }

        override fun hashCode(): Int {
            return name.hashCode() + priority
        }

        override fun toString(): String {
            return "[state]name:${name}, priority:${priority}"
        }
    }

    object STOPPED: State("Stopped", 6) {
        override fun equals(other: Any?): Boolean {
            return other is STOPPED
        }

        override fun hashCode(): Int {
            return name.hashCode() + priority
        }

        override fun toString(): String {
            return "[state]name:${name}, priority:${priority}"
        }
    }

    object QUEUED: State("Queued", 7) {
        override fun equals(other: Any?): Boolean {
            return other is QUEUED
        }

        override fun hashCode(): Int {
            return name.hashCode() + priority
        }

        override fun toString(): String {
            return "[state]name:${name}, priority:${priority}"
        }
    }

    /**
     * DOWNLOADING carries the highest priority, 10, though it is declared before STARTED and
     * WAITING.
     */
    object DOWNLOADING: State("Downloading", 10) {
        override fun equals(other: Any?): Boolean {
            return other is DOWNLOADING
        }

        override fun hashCode(): Int {
            return name.hashCode() + priority
        }

        override fun toString(): String {
            return "[state]name:${name}, priority:${priority}"
        }
    }

    object STARTED: State("Started", 9) {
        override fun equals(other: Any?): Boolean {
            return other is STARTED
        }

        override fun hashCode(): Int {
            return name.hashCode() + priority
        }

        override fun toString(): String {
            return "[state]name:${name}, priority:${priority}"
        }
    }

    object WAITING: State("Waiting", 8) {
        override fun equals(other: Any?): Boolean {
            return other is WAITING
        }

        override fun hashCode(): Int {
            return name.hashCode() + priority
        }

        override fun toString(): String {
            return "[state]name:${name}, priority:${priority}"
        }
    }
}
