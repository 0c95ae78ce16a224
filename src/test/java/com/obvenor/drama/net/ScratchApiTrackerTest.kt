package com.obvenor.drama.net

import apistub.ApiStubServer
import com.lib.tracker.core.BatchBigDataPlatform
import hive.dao.HiveDatabase
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import settings.HostSettings

@RunWith(RobolectricTestRunner::class)
class ScratchApiTrackerTest {
    @Test
    fun scratch() {
        val server = ApiStubServer.start()
        System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        val platform = BatchBigDataPlatform.instance
        platform.init(org.robolectric.RuntimeEnvironment.getApplication())
        Thread.sleep(2000)
        platform.track("scratch_event", JSONObject().put("a", 1))
        platform.registerProperties(JSONObject().put("b", 2))
        for (i in 0 until 40) { ShadowLooper.idleMainLooper(); Thread.sleep(500); if (server.tracked.size >= 2) break }
        Thread.sleep(1500)
        println("SCRATCH tracked=" + server.tracked.map { it.first })
        println("SCRATCH pending realtime/nonrealtime/appError=" + listOf("realtime", "nonrealtime", "appError").map { HiveDatabase.reportDao().queryByTag(it)?.size })
        println("SCRATCH requests=" + server.requests.take(20))
        server.stop()
    }
}
