/*
 * Describes one ranked book with its tags and rank details.
 */
package com.obvenor.drama.model

import shared.constants.ColorConstants

data class RankItem(
    val bookId: String?,
    val bookName: String?,
    val coverWap: String?,
    val tags: MutableList<String>,
    var rankName: String?,
    var rankVo: RankInfo?,
) {
    /**
     * Puts ColorConstants.RANK_ITEM_TEXT before rankVo in place of a field label.
     */
    override fun toString(): String {
        return "RankItem(bookId=$bookId, bookName=$bookName, coverWap=$coverWap, tags=$tags, rankName=$rankName" +
            ColorConstants.RANK_ITEM_TEXT + "$rankVo)"
    }
}
