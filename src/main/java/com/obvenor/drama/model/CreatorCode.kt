/*
 * Holds five nullable creator and media code values as a plain data class.
 */
package com.obvenor.drama.model

data class CreatorCode(
    var creatorCode: Boolean?,
    var creatorCodeChannel: String?,
    var creatorCodeGeneration: String?,
    var creatorMcnInfo: String?,
    var mediaCode: String?

)
