package com.lib.data

/** Switches the server may suspend for a while; RechargeInfo asks suspendRequest about them. */
enum class SusType {
    CAN_SWITCH_GEAR_DURING_MEM
}

/** A pending suspension: apply() tells whether the action is allowed. */
fun interface SusRequest {
    fun apply(): Boolean
}

/** The suspensions set now; a type with no entry is not suspended. */
val suspendRequest: MutableMap<SusType, SusRequest> = mutableMapOf()
