package com.obvenor.drama.frame

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RouteDiagTest {
    @Test
    fun diag() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        Thread.sleep(3000)
        for (l in ShadowLog.getLogs()) if (l.type >= android.util.Log.WARN) println("DIAG ${l.type} ${l.tag}: ${l.msg} ${l.throwable}")
    }
}
