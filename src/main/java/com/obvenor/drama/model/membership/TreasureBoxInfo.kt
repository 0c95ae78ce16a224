/*
 * Holds a treasure box's points range and flags; receive status defaults to -1.
 */
package com.obvenor.drama.model.membership

data class TreasureBoxInfo(
    var autoReceiveFlag: Int? = 0,
    var maxGetPoints: Int? = 0,
    var minGetPoints: Int? = 0,
    var pointsReceiveStatus: Int? = -1
)
