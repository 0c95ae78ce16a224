package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib

suspend fun MainVM.getUserEverLoginInfo(){
    // Suspends until the flow completes; UserEverLoginInfoCollector handles every result.
    RequestApiLib.instance.getInstance().getUserEverLoginInfo().collect(UserEverLoginInfoCollector)
}
