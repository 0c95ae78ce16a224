/*
 * Bundles nullable lists of RankTypeVoList entries and StoreItem entries.
 */
package com.obvenor.drama.model

data class Rank(
    var rankTypeVoList: List<RankTypeVoList>?,
    var rankList: List<StoreItem>?
)
