package com.lib.common.api.tracker

/**
 * 性能事件类型
 * TIME：耗时事件
 * COUNT：次数事件
 */
enum class PerfEventType {

    /**
     * 次数事件
     */
    COUNT,

    /**
     * 耗时事件
     */
    TIME
}
