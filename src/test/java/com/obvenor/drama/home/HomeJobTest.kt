package com.obvenor.drama.home

import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStubServer
import com.obvenor.drama.JobSteps.click
import com.obvenor.drama.JobSteps.launchHome
import com.obvenor.drama.JobSteps.waitFor
import com.obvenor.drama.R
import com.obvenor.drama.fragment.StoreForYouFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.HostSettings

/** The For You tab from the launcher: its feed loads, the first card plays, and collecting it adds it to My List. */
@RunWith(RobolectricTestRunner::class)
class HomeJobTest {

    companion object {
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiStubServer.start()
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun forYouTabShowsTheFeedPlaysTheFirstCardAndCollectsIt() {
        val home = launchHome()
        waitFor("theater") { server.requests.contains("he001/theater") }
        click(home.findViewById(R.id.tv_tab_for_you))
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<StoreForYouFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("feed") { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue(server.requests.contains("he001/recommendChannel"))
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView

        // The first card plays: the player opens its episode's video on the stand-in.
        waitFor("video") { server.requests.any { it.startsWith("video/") } }

        val before = server.userData("shelf", "10001").size()
        click(card.findViewById(R.id.tv_collect))
        waitFor("collected") { server.userData("shelf", "10001").size() > before }
        assertEquals(before + 1, server.userData("shelf", "10001").size())
    }
}
