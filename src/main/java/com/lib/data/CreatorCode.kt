/*
 * Holds one nullable Boolean and four nullable strings, all mutable and with no defaults.
 */
package com.lib.data

data class CreatorCode(
    var creatorCode: Boolean?,
    var creatorCodeChannel: String?,
    var creatorCodeGeneration: String?,
    var creatorMcnInfo: String?,
    var mediaCode: String?,
) {
}
