/*
 * Wraps a nullable list of RankItem entries.
 */
package com.obvenor.drama.model

data class MyRankList(
    var rankList: List<RankItem>?
)
