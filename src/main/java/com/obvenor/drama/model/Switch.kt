/*
 * Holds one platform switch setting; every field is nullable, so any of them may be missing.
 */
package com.obvenor.drama.model

data class Switch(
    val id: Int? =null,
    val name: String? = "",
    val switchKey: String? = "",
    val switchType: String? = "",
    val switchValue: String? = "",
    val status: Int? = null
) {
    /**
     * Leaves out id and name.
     */
    override fun toString(): String {
        return "switchKey = $switchKey, switchType = $switchType, switchValue = $switchValue, status = $status"
    }
}
