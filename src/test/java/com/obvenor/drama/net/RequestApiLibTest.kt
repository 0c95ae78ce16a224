/*
 * Calls the app's request library directly against a local API server and checks the parsed
 * answers: config, store and chapter lists, coin and ad unlocks, reward result codes, a server
 * error, and the retry interceptor on a non-2xx status. The server starts once for the class, and
 * its address goes into the base URL property before any request. The user record on the server is
 * read back to check balances. answer() turns each flow into its first non-loading result and
 * fails unless that result is a success.
 */
package com.obvenor.drama.net

import apistub.ApiStubServer
import interceptor.RetryInterceptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resource.Resource
import settings.HostSettings

/** The app's own RequestApiLib against the API stand-in, answers parsed by the app's own beans. */
@RunWith(RobolectricTestRunner::class)
class RequestApiLibTest {

    companion object {
        /**
         * One server for every test in the class; nothing here resets its data between tests.
         */
        private lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiStubServer.start()
            System.setProperty(HostSettings.BASE_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private fun <T> Flow<Resource<T>>.answer(): T {
        // first suspends until a value other than Loading arrives, and throws if the flow ends
        // with only Loading values.
        val result = runBlocking { first { it !is Resource.Loading } }
        // The message carries the whole result, so a failure shows the error that came back.
        assertTrue("request failed: $result", result is Resource.Success)
        return (result as Resource.Success).data
    }

    @Test
    fun configStorePageAndChapterListComeBackFromTheDataFile() {
        val api = RequestApiLib.getInstance()
        val config = api.getConfig().answer()
        assertEquals(30, config.readUploadSecond)

        val store = api.getStore(0, 0).answer()
        assertEquals(listOf(1, 1, 2, 3, 4), store.channelList!!.map { it.channelType })
        assertTrue(store.columnVoList!!.first().bookList!!.isNotEmpty())

        val chapters = api.getChapterList("41000000001").answer().list!!
        assertEquals(12, chapters.size)
        // The first three chapters are free (isCharge 0) and the fourth is charged.
        assertEquals(listOf(0, 0, 0, 1), chapters.take(4).map { it.isCharge })
    }

    @Test
    fun unlockSpendsCoinsUntilTooFewAreLeftThenIsRefused() {
        val api = RequestApiLib.getInstance()
        // Only the charged chapters of this drama are unlocked, in list order.
        val chapters = api.getChapterList("41000000004").answer().list!!.filter { it.isCharge == 1 }
        var refused = 0
        for (chapter in chapters) {
            // Same argument list as adUnlock below, but with 1 where that passes unLockType 2, and
            // with 0 ads seen.
            val unlock = api.requestUnlock(false, "41000000004", chapter.chapterId, true, "", "", "", "", chapter.chapterIndex ?: 0, 0L, 0, "", "", null, 1, false, -1, 0, null, null, false, false, false, null, true, null).answer()
            // Status 2 is the refusal, and the loop stops at the first one, so refused ends at 0
            // or 1; asserting 1 proves the balance ran out before the charged chapters did.
            if (unlock.status == 2) { refused++; break }
            assertEquals(1, unlock.status)
        }
        assertEquals(1, refused)
        // The balance is read from the server's user record, not from the app.
        val user = server.user("10001")!!
        assertTrue(user.get("coins").asInt + user.get("bonus").asInt < 35)
    }

    @Test
    fun rewardAnswersCarryTheResultCodesTheAppBranchesOn() {
        val api = RequestApiLib.getInstance()
        // Redeem: 0 redeemed, 2 already used, 3 no such code (RedeemCodeActivity).
        assertEquals(listOf(0, 2, 3), listOf("WELCOME50", "WELCOME50", "NOPE00").map { api.requestRedeem(it).answer().exchangeResult })
        // Daily points: 0 claimed, 2 claimed again (MembershipPointsFragment).
        assertEquals(listOf(0, 2), List(2) { api.claimPoints(1).answer().claimResult })
        // Points exchange (MembershipActivityV2): 1 not signed in; signed in, 0 done, 2 too few points, other out of stock.
        assertEquals(1, api.pointsExchange(101, 1, "", "").answer().exchangeResult)
        // Logging in with an empty parameter map is enough to move pointsExchange past the
        // not-signed-in answer.
        api.login(hashMapOf()).answer()
        // For 1, 1 and 99 the calls send ids 101, 101 and 199 with those amounts; the answers are
        // 0, then 2 on the repeat, then 3.
        assertEquals(listOf(0, 2, 3), listOf(1L, 1L, 99L).map { api.pointsExchange(it + 100, it, "", "").answer().exchangeResult })
        // Ad unlock (unLockType 2, AlbumFragment): 8 more ads needed, then 1 unlocked, with no coins spent.
        val locked = api.getChapterList("41000000003").answer().list!!.first { it.isCharge == 1 }
        // A local function, so the two calls differ only in the ads-seen count, the argument after
        // -1.
        fun adUnlock(seen: Int) = api.requestUnlock(false, "41000000003", locked.chapterId, true, "", "", "", "", locked.chapterIndex ?: 0, 0L, 0, "", "", null, 2, false, -1, seen, null, null, false, false, false, null, true, null).answer()
        // Coins and bonus are summed so that a charge to either would change the result.
        fun wallet() = server.user("10001")!!.let { it.get("coins").asInt + it.get("bonus").asInt }
        val before = wallet()
        assertEquals(listOf(8, 1), listOf(0, 1).map { adUnlock(it).status })
        assertEquals(before, wallet())
    }

    @Test
    fun aServerRefusalComesBackAsErrorWithTheServersStatus() {
        // Chapter list for an unknown book id, read without answer() because an error is expected
        // here.
        val result = runBlocking { RequestApiLib.getInstance().getChapterList("nope").first { it !is Resource.Loading } }
        val error = (result as Resource.Error).error
        // The code is the server's own 2001, not an HTTP status.
        assertEquals(2001, error.errCode)
        assertTrue(error.isServerError)
    }

    @Test
    fun aMainHostRequestAnsweredNon2xxEveryTimeComesBackWithTheHttpStatus() {
        // The retry interceptor as AppApiClient adds it, before a server that answers 404 each time.
        val client = OkHttpClient.Builder()
            .addInterceptor(RetryInterceptor(2, 0))
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(404).message("Not Found").body("".toResponseBody()).build()
            }
            .build()
        // The inner interceptor answers without any network call, so the host is never contacted;
        // through RetryInterceptor(2, 0) the caller still gets the 404 response and no exception.
        client.newCall(Request.Builder().url("https://api-main.example/none").build()).execute().use {
            assertEquals(404, it.code)
        }
    }
}
