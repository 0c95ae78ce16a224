/*
 * Fetches the user's past login info and passes the results to UserEverLoginInfoCollector.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib

suspend fun MainVM.userEverLoginInfo(){
    RequestApiLib.getInstance().getUserEverLoginInfo().collect(UserEverLoginInfoCollector)
}
