package com.obvenor.drama.push

import app.push.LocalPushFrequencyManager
import com.lib.data.LocalPushVo
import com.obvenor.drama.push.local.NormalLocalPushManager
import com.obvenor.drama.push.local.SendTime
import com.obvenor.drama.service.media.LocalPushModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The daily limit of the non-play and ad exit pushes (NormalLocalPushManager). */
@RunWith(RobolectricTestRunner::class)
class LocalPushRulesTest {

    @Test
    fun eachSendTimeShowsAtMostItsDailyLimitUntilTheWindowEnds() {
        // The limit is the sum of the entries' showTimes; -1 on any entry means no limit.
        LocalPushFrequencyManager.refreshPushes(listOf(
            LocalPushVo(id = 1, showTimes = 1, sendTimeType = "NO_PLAY_EXIT"),
            LocalPushVo(id = 2, showTimes = 1, sendTimeType = "NO_PLAY_EXIT"),
            LocalPushVo(id = 3, showTimes = -1, sendTimeType = "WATCH_AD_EXIT"),
            LocalPushVo(id = 4, showTimes = 2, sendTimeType = "WATCH_AD_EXIT")))
        val manager = NormalLocalPushManager()
        val model = LocalPushModel(title = "title", content = "content")

        manager.setSendTime(SendTime.NON_PLAY_EXIT)
        assertEquals(listOf(true, true, false), List(3) { manager.showIfAllowed(model) })
        // A push without its text is no round at all.
        assertNull(manager.showIfAllowed(LocalPushModel(title = null)))
        // A new day's window (the deadline long gone) counts from zero again.
        LocalPushFrequencyManager.setDeadline(SendTime.NON_PLAY_EXIT, System.currentTimeMillis() - 49 * 3_600_000L)
        assertEquals(true, manager.showIfAllowed(model))

        manager.setSendTime(SendTime.AD_EXIT)
        assertEquals(List(5) { true }, List(5) { manager.showIfAllowed(model) })
    }

    @Test
    fun aWindowEndsAtItsDeadlineNotADayLater() {
        LocalPushFrequencyManager.refreshPushes(listOf(LocalPushVo(id = 1, showTimes = 1, sendTimeType = "NO_PLAY_EXIT")))
        val manager = NormalLocalPushManager()
        val model = LocalPushModel(title = "title", content = "content")
        manager.setSendTime(SendTime.NON_PLAY_EXIT)
        // The window's one push used up.
        LocalPushFrequencyManager.setDeadline(SendTime.NON_PLAY_EXIT, System.currentTimeMillis() + 3_600_000L)
        List(2) { manager.showIfAllowed(model) }
        assertEquals(false, manager.showIfAllowed(model))
        // 30 hours after the window began (its deadline 6 hours gone) a new window counts from zero.
        LocalPushFrequencyManager.setDeadline(SendTime.NON_PLAY_EXIT, System.currentTimeMillis() - 6 * 3_600_000L)
        assertEquals(true, manager.showIfAllowed(model))
    }
}
