/*
 * Groups three integer counts that must be supplied, with no defaults.
 */
package com.obvenor.drama.model

data class PraiseGuideConf(
    val chapterNum: Int,
    val dayNum: Int,
    val popNum: Int
)
