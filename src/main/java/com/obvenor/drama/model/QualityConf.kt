/*
 * Pairs a quality integer with an isDefault integer, both defaulting to zero.
 */
package com.obvenor.drama.model

data class QualityConf(
    var isDefault: Int = 0,
    var quality: Int = 0
)
