/*
 * Reports the notification-open and first-install flags, collecting the response with
 * PushOpenCollector.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib

suspend fun MainVM.pushOpen(openNotification: Int, firstInstall: Int) {
    RequestApiLib.getInstance().pushOpen(openNotification, firstInstall).collect(PushOpenCollector)
}
