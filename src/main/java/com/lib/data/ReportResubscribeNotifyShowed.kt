/*
 * Calls reportRenewNotifyInfo with no arguments from a coroutine and returns the service's
 * BaseEntity unchanged.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.http.model.BaseEntity

/**
 * 订阅续费 上报弹窗展示状态
 */
internal class ReportResubscribeNotifyShowed {
    suspend operator fun invoke(): BaseEntity<Any> {
        return RequestApiLib.service.reportRenewNotifyInfo()
    }
}
