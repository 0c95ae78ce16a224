/*
 * Maps the caller's path to a logout source label, then sends the label with the force flag;
 * LogoutCollector handles the results.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib
import kotlin.jvm.internal.Ref

suspend fun MainVM.logout(fromPath: String, isForceLogout: Int) {
    val ref = Ref.ObjectRef<String>()
    ref.element = ""
    // For example, "/bootstrap/home" gives "cold_start", and an unmatched path keeps the empty
    // label.
    if (fromPath.startsWith("/bootstrap")) {
        ref.element = "cold_start"
    } else if (fromPath.startsWith("chapterv2/unlock")) {
        ref.element = "paywall_checkpoint"
    }

    RequestApiLib.getInstance().logout(isForceLogout, ref.element)
        .collect(LogoutCollector(ref))
}
