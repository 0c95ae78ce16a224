package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib

suspend fun MainVM.reportSubFlag() {
    // Both flags are always sent as true.
    RequestApiLib.instance.getInstance().reportSubFlag(true, true)
        .collect(ReportSubFlagCollector)
}
