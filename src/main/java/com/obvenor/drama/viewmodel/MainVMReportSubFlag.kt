/*
 * Requests the subscription flag report with both arguments true, collected by
 * ReportSubFlagCollector.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib

suspend fun MainVM.subFlag() {
    RequestApiLib.getInstance().reportSubFlag(true, true)
        .collect(ReportSubFlagCollector)
}
