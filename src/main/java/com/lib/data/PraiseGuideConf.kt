package com.lib.data

/**
 * 好评引导功能
 */
data class PraiseGuideConf(
    val chapterNum: Int,  // 章节间隔
    val dayNum: Int,  // 首次弹窗时机
    val popNum: Int  // 累计弹窗时机
)
