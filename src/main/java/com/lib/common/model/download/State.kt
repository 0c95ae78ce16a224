/*
 * Models download states as singletons, each with a display name and integer priority, plus a
 * lookup from name back to state.
 */
package com.lib.common.model.download

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.MQ.aLWVSPk

/**
 * Priorities run 1 through 10 without repeats.
 */
sealed class State(val name: String, val priority: Int) {
    data object NONE : State("None", 1) {
        /**
         * Other states print their object name, such as SUCCEED; NONE alone returns a value from
         * another class.
         */
        override fun toString(): String = aLWVSPk.xFpArUAz
    }
    data object SUCCEED : State("Succeed", 2)
    data object FAILED : State("Failed", 3)
    data object CANCELLED : State("Cancelled", 4)

    data object TRAFFIC_STOPPED: State ("TrafficStopped", 5)
    data object STOPPED: State ("Stopped", 6)
    data object QUEUED: State ("Queued", 7 )
    data object WAITING: State("Waiting", 8)
    data object STARTED: State("Started", 9)
    data object DOWNLOADING: State ("Downloading", 10)

    companion object {
        // Looks up a state by its name; unknown names give null.
        fun fromName(name: String): State? {
            // Matching is exact and case-sensitive on name, not the object name: "Failed" gives
            // FAILED, but "FAILED" gives null.
            return when (name) {
                NONE.name -> NONE
                SUCCEED.name -> SUCCEED
                FAILED.name -> FAILED
                CANCELLED.name -> CANCELLED
                TRAFFIC_STOPPED.name -> TRAFFIC_STOPPED
                STOPPED.name -> STOPPED
                QUEUED.name -> QUEUED
                WAITING.name -> WAITING
                STARTED.name -> STARTED
                DOWNLOADING.name -> DOWNLOADING
                else -> null
            }
        }
    }
}
