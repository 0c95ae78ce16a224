// Stand-in for the app's API server, which cannot be had: serves the endpoints of api/ApiService.kt
// that the jobs call, on this machine, from its own data file (stubs/apistub/api-data.json), in the
// protocol of the app's client (JSON POST bodies, timestamp query parameter, sn signature of
// SignInterceptor, BaseEntity replies). Every answer is computed from the request and the state.
package apistub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.LocalDate

/**
 * Start: `ApiStubServer.start(0)` (a free port) from a test, or the main method (port from the
 * first argument, 8090 by default; data file from the second or the system property
 * drama.stub.data). Point the app at [baseUrl] with the system property drama.api.baseUrl.
 */
class ApiStubServer private constructor(private val server: HttpServer, private val data: JsonObject) {

    private val gson: Gson = GsonBuilder().serializeNulls().create()

    val port: Int get() = server.address.port

    /** The base URL to give the app (its client appends video-app/ and the endpoint). */
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Requests served so far, as endpoint paths, oldest first. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /** Reports the app sent to the acknowledged endpoints, as (endpoint, body), oldest first. */
    val reports: MutableList<Pair<String, JsonObject>> = java.util.Collections.synchronizedList(ArrayList())

    /** Metric dots the app posted, oldest first. */
    val dots: MutableList<JsonObject> = java.util.Collections.synchronizedList(ArrayList())

    fun stop() = server.stop(0)

    /** A copy of one user's current state (coins, bonus, points, sign-in days...), for checks. */
    fun user(uid: String): JsonObject? = synchronized(data) {
        data.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.str("uid") == uid }?.deepCopy()
    }

    /** A copy of one user's list under key: shelf, history, reservations, consumes, rewards... */
    fun userData(key: String, uid: String): JsonArray = synchronized(data) { userList(key, uid).deepCopy() }

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestURI.path.startsWith("/video/")) return serveVideo(exchange)
        val reply: JsonObject = try {
            val path = exchange.requestURI.path.trimStart('/').removePrefix("video-app/")
            val rawBody = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add(path)
            val query = parseQuery(exchange.requestURI.rawQuery)
            val signError = checkSign(exchange, query, rawBody)
            if (signError != null) {
                fail(1003, signError)
            } else {
                val body = if (rawBody.isBlank()) JsonObject() else JsonParser.parseString(rawBody).asJsonObject
                synchronized(data) { serve(path, body, userOf(exchange)) }
            }
        } catch (e: Exception) {
            fail(1500, "bad request: ${e.message}")
        }
        reply.addProperty("timestamp", System.currentTimeMillis())
        val bytes = gson.toJson(reply).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** A chapter's video (video/ID.mp4 in the chapter list): an MP4 with only its movie header, 60 s long. */
    private fun serveVideo(exchange: HttpExchange) {
        val mvhd = java.nio.ByteBuffer.allocate(108).putInt(108).put("mvhd".toByteArray())
            .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(60_000).array()
        val ftyp = java.nio.ByteBuffer.allocate(16).putInt(16).put("ftypisom".toByteArray()).putInt(0).array()
        val moov = java.nio.ByteBuffer.allocate(8).putInt(8 + mvhd.size).put("moov".toByteArray()).array()
        val bytes = ftyp + moov + mvhd
        exchange.responseHeaders.add("Content-Type", "video/mp4")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /**
     * The client always sends the timestamp parameter; when it signs (it has identity headers) the
     * sn header must be the SHA-256 of timestamp, body and the encoded device-id, android-id and tn.
     */
    private fun checkSign(exchange: HttpExchange, query: Map<String, String>, body: String): String? {
        val timestamp = query["timestamp"] ?: return "missing timestamp"
        val sn = exchange.requestHeaders.getFirst("sn") ?: return null
        val signed = StringBuilder("timestamp=$timestamp").append(body)
        for (name in listOf("device-id", "android-id", "tn")) {
            exchange.requestHeaders.getFirst(name)?.let { signed.append(URLEncoder.encode(it, "UTF-8")) }
        }
        return if (sha256(signed.toString()) == sn) null else "sign error"
    }

    private fun userOf(exchange: HttpExchange): JsonObject {
        val users = data.getAsJsonArray("users").map { it.asJsonObject }
        val token = exchange.requestHeaders.getFirst("tn")
        val device = exchange.requestHeaders.getFirst("device-id")
        return users.firstOrNull { token != null && it.str("token") == token }
            ?: users.firstOrNull { device != null && it.str("deviceId") == device }
            ?: users.first()
    }

    private fun serve(path: String, body: JsonObject, user: JsonObject): JsonObject {
        val uid = user.str("uid")
        return when (path) {
            "ap001/bootstrap", "ap001/device/update" -> ok(JsonObject().apply {
                add("user", userInfo(user))
                addProperty("persona", user.str("persona"))
                addProperty("isBindLogin", user.int("everLogin") == 1)
                addProperty("homePageStyle", 0)
                addProperty("timeout", 0)
            })
            "ap001/confload" -> ok(data.getAsJsonObject("config"))
            "ap001/confSwitch" -> ok(data.getAsJsonObject("switch"))
            "pe001/user/info" -> ok(userInfo(user))
            "ur001/login" -> {
                user.addProperty("everLogin", 1)
                ok(userInfo(user))
            }
            "he001/theater" -> ok(storePage(body, uid))
            "he001/rank" -> ok(JsonObject().apply {
                add("rankList", JsonArray().apply {
                    released().sortedByDescending { it.int("playCount") }.forEach { add(storeItem(it, uid)) }
                })
            })
            "search/index" -> ok(JsonObject().apply {
                addProperty("searchPresetWords", data.getAsJsonArray("searchHotWords").first().asString)
                add("hotVideoList", videos(released().sortedByDescending { it.int("playCount") }.take(6), uid))
                addProperty("isMore", 0)
                addProperty("totalSize", 0)
                addProperty("isRefresh", false)
            })
            "search/search" -> search(body, uid)
            "search/suggest" -> ok(JsonObject().apply {
                val keyword = body.str("keyword").lowercase()
                addProperty("keyword", keyword)
                add("suggestList", videos(released().filter { keyword.isNotEmpty() && it.str("bookName").lowercase().contains(keyword) }.take(10), uid))
                addProperty("isMore", 0)
                addProperty("totalSize", 0)
                addProperty("isRefresh", false)
            })
            "chapterv2/list", "chapterv2/detail" -> {
                val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
                ok(JsonObject().apply {
                    addProperty("bookStatus", 1)
                    add("list", JsonArray().apply { chapters(drama, uid).forEach { add(it) } })
                    add("recommendList", JsonArray().apply {
                        released().filter { it != drama }.take(3).forEach { add(storeItem(it, uid)) }
                    })
                })
            }
            "chapterv2/unlock" -> unlock(body, user)
            "sf001/add" -> {
                val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
                val shelf = userList("shelf", uid)
                if (shelf.none { it.asString == drama.str("bookId") }) shelf.add(drama.str("bookId"))
                ok(JsonNull.INSTANCE)
            }
            "sf001/delete/batch" -> {
                val ids = idList(body.get("bookIds"))
                userList("shelf", uid).removeAll { it.asString in ids }
                ok(JsonNull.INSTANCE)
            }
            "sf001/list" -> ok(page(body, userList("shelf", uid).mapNotNull { drama(it.asString) }.map { shelfBook(it, uid) }, 15))
            "sf001/read/status/update" -> {
                val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
                val history = userList("history", uid)
                history.removeAll { it.asJsonObject.str("bookId") == drama.str("bookId") }
                val index = body.str("chapterIndex").toIntOrNull() ?: 0
                history.asList().add(0, JsonObject().apply {
                    addProperty("bookId", drama.str("bookId"))
                    addProperty("chapterIndex", index)
                })
                ok(JsonNull.INSTANCE)
            }
            "sf001/list/recently" -> ok(page(body, userList("history", uid).mapNotNull { entry ->
                drama(entry.asJsonObject.str("bookId"))?.let { recentRecord(it, entry.asJsonObject.int("chapterIndex"), uid) }
            }, 10))
            "sf001/delete/batch/recently" -> {
                val ids = idList(body.get("bookIds"))
                userList("history", uid).removeAll { it.asJsonObject.str("bookId") in ids }
                ok(JsonNull.INSTANCE)
            }
            "sf001/addReserveBook" -> {
                val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
                val reserved = userList("reservations", uid)
                if (reserved.none { it.asString == drama.str("bookId") }) reserved.add(drama.str("bookId"))
                ok(JsonObject().apply {
                    addProperty("addReserveStatus", true)
                    addProperty("bookId", drama.str("bookId"))
                })
            }
            "sf001/delete/batchReserveBook" -> {
                val ids = idList(body.get("bookIds"))
                val removed = userList("reservations", uid).removeAll { it.asString in ids }
                ok(JsonObject().apply { addProperty("cancelReserveStatus", removed) })
            }
            "sf001/reserveBookList" -> ok(page(body, userList("reservations", uid).mapNotNull { drama(it.asString) }.map { recentRecord(it, 0, uid) }, 15))
            "sn001/sign/page" -> ok(welfare(user))
            "sn001/taskReportAndQuery" -> {
                // Records the task report (if any) and answers what the welfare page has to be
                // received: today's check-in bonus (status 1 while not received) and daily points.
                val report = body.get("reportInfo")?.takeIf { it.isJsonObject }?.asJsonObject
                if (report != null) reports.add(path to body)
                val today = LocalDate.now().toEpochDay().toInt()
                val signed = user.int("lastSignDay") == today
                ok(JsonObject().apply {
                    addProperty("taskReceiveStatus", if (signed) 0 else 1)
                    addProperty("taskReceiveCoins", if (signed) 0 else welfare(user).int("todaySignAwardNum"))
                    addProperty("receivePoints", if (user.int("lastPointsClaimDay") == today) 0 else data.get("dailyPoints")?.asInt ?: 0)
                    add("reportRespInfo", report?.let { r ->
                        JsonObject().apply {
                            addProperty("reportTaskType", r.int("reportTaskType"))
                            addProperty("reportStatus", r.int("reportStatus"))
                        }
                    } ?: JsonNull.INSTANCE)
                })
            }
            "sn001/sign" -> {
                val today = LocalDate.now().toEpochDay()
                if (user.int("lastSignDay") == today.toInt()) return fail(2101, "already signed in today")
                val continued = if (user.int("lastSignDay") == (today - 1).toInt()) user.int("continueDay") else 0
                val awards = data.getAsJsonArray("signInAwards")
                val award = awards[continued % awards.size()].asInt
                user.addProperty("continueDay", continued + 1)
                user.addProperty("lastSignDay", today)
                user.addProperty("bonus", user.int("bonus") + award)
                addReward(uid, award, "Check-in day ${continued + 1}")
                ok(welfare(user).apply { addProperty("isShowSuccessDialog", true) })
            }
            "metrics/client/dot" -> {
                dots.add(body)
                ok(JsonNull.INSTANCE)
            }
            "chapterv2/batch/load" -> {
                val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
                val chapters = chapters(drama, uid)
                ok(JsonObject().apply {
                    addProperty("bookId", drama.str("bookId"))
                    addProperty("bookName", drama.str("bookName"))
                    addProperty("bookStatus", 1)
                    addProperty("chapterCount", chapters.size)
                    add("chapterList", JsonArray().apply { chapters.forEach { add(it) } })
                    addProperty("inLibrary", userList("shelf", uid).any { it.asString == drama.str("bookId") })
                    addProperty("playChapterIndex", body.int("index").coerceIn(0, maxOf(0, chapters.size - 1)))
                    addProperty("bookCover", "")
                    addProperty("introduction", drama.str("introduction"))
                    add("tags", drama.getAsJsonArray("tags").deepCopy())
                    addProperty("playCount", drama.int("playCount").toString())
                })
            }
            "he001/reserveBookDetail" -> {
                val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
                ok(storeItem(drama, uid).apply { addProperty("bookShelfStatus", 0) })
            }
            "ur001/getUserContinueWatchInfo" -> ok(JsonObject().apply {
                val last = userList("history", uid).firstOrNull()?.asJsonObject
                val drama = last?.let { drama(it.str("bookId")) }
                add("recently", drama?.let { recentRecord(it, last.int("chapterIndex"), uid) } ?: JsonNull.INSTANCE)
                addProperty("showTime", 5)
            })
            "book/tagPageInfo" -> {
                val tag = body.str("tagId").lowercase()
                var tagged = released().filter { d -> d.getAsJsonArray("tags").any { it.asString.lowercase() == tag } }
                if (body.int("sortType") == 1) tagged = tagged.sortedByDescending { it.int("playCount") }
                ok(JsonObject().apply { add("tagPageList", page(body, tagged.map { storeItem(it, uid) }, 10)) })
            }
            "bk001/batchGetBookInfo" -> ok(JsonObject().apply {
                add("bookStatus", JsonObject().apply {
                    idList(body.get("bookIds")).forEach { id -> addProperty(id, if (drama(id)?.get("upcoming")?.asBoolean == false) 1 else 0) }
                })
            })
            "he001/recommendChannel" -> {
                val items = released().map { d ->
                    chapters(d, uid).first().deepCopy().apply {
                        addProperty("bookId", d.str("bookId"))
                        addProperty("bookName", d.str("bookName"))
                        addProperty("introduction", d.str("introduction"))
                        add("tags", d.getAsJsonArray("tags").deepCopy())
                        addProperty("playCount", d.int("playCount").toString())
                        addProperty("totalChapterNum", d.int("chapterCount"))
                        addProperty("inLibrary", userList("shelf", uid).any { it.asString == d.str("bookId") })
                    }
                }
                val pageNo = maxOf(1, body.str("pageFlag").toIntOrNull() ?: 1)
                ok(JsonObject().apply {
                    add("chapterList", JsonArray().apply { items.drop((pageNo - 1) * FEED_PAGE).take(FEED_PAGE).forEach { add(it) } })
                    addProperty("pageFlag", (pageNo + 1).toString())
                })
            }
            "redeem/exchange" -> {
                val code = body.str("exChangeCode").trim().uppercase()
                val award = data.getAsJsonObject("redeemCodes")?.get(code)?.asInt
                val used = userList("redeemed", uid)
                val result = when {
                    award == null -> 3
                    used.any { it.asString == code } -> 2
                    else -> 1
                }
                if (result == 1) {
                    used.add(code)
                    user.addProperty("bonus", user.int("bonus") + award!!)
                    addReward(uid, award, "Redeem code $code")
                }
                ok(JsonObject().apply {
                    addProperty("exchangeCode", code)
                    addProperty("exChangeCode", code)
                    addProperty("exchangeResult", result)
                    addProperty("award", if (result == 1) award!! else 0)
                    addProperty("awardType", 2)
                    addProperty("exchangeResultContext", when (result) { 1 -> "Redeemed"; 2 -> "Code already used"; else -> "Invalid code" })
                })
            }
            "pe001/consume/history/list" -> ok(page(body, userList("consumes", uid).map { it.asJsonObject }, 10))
            "pe001/reward/list" -> ok(page(body, userList("rewards", uid).map { it.asJsonObject }, 10))
            "pe001/recharges" -> ok(page(body, userList("recharges", uid).map { it.asJsonObject }, 10))
            "about/detail" -> ok(JsonObject().apply { add("aboutList", data.getAsJsonArray("about")?.deepCopy() ?: JsonArray()) })
            "ur001/logout" -> ok(userInfo(user))
            "ur001/update/extend/info" -> {
                if (body.has("language")) user.addProperty("language", body.str("language"))
                ok(JsonObject().apply { addProperty("homePageStyle", 0) })
            }
            "operation/activity" -> ok(JsonObject().apply {
                add("activityList", data.getAsJsonArray("activities")?.deepCopy() ?: JsonArray())
            })
            in ACKNOWLEDGED -> {
                reports.add(path to body)
                ok(if (path == "pe001/user/token" || path == "ad/updateGdprConsent") JsonPrimitive(true) else JsonNull.INSTANCE)
            }
            "ur001/getUserEverLoginInfo" -> ok(JsonObject().apply {
                addProperty("everLogin", user.int("everLogin"))
                addProperty("sendNumber", 0)
            })
            "profile/user/subInfo/v2" -> ok(JsonObject().apply {
                addProperty("isVip", user.int("isVip"))
                add("subscribeInfos", JsonArray())
            })
            "pe001/subscribe/dailyReceive" -> {
                // Members receive the daily bonus once a day: status 1 received now, 2 already
                // received today, 0 not a member.
                val today = LocalDate.now().toEpochDay().toInt()
                val award = data.get("memberDailyBonus")?.asInt ?: 0
                val status = when {
                    user.int("isVip") != 1 -> 0
                    user.int("lastDailyReceiveDay") == today -> 2
                    else -> 1
                }
                if (status == 1) {
                    user.addProperty("lastDailyReceiveDay", today)
                    user.addProperty("bonus", user.int("bonus") + award)
                    addReward(uid, award, "Member daily bonus")
                }
                ok(JsonObject().apply {
                    addProperty("award", if (status == 1) award else 0)
                    addProperty("status", status)
                })
            }
            "points/claimPoints" -> {
                // Daily points, once a day: claimResult 1 claimed, 0 already claimed today.
                val today = LocalDate.now().toEpochDay().toInt()
                val claimed = user.int("lastPointsClaimDay") == today
                val amount = data.get("dailyPoints")?.asInt ?: 0
                if (!claimed) {
                    user.addProperty("lastPointsClaimDay", today)
                    user.addProperty("points", user.int("points") + amount)
                    addPoints(uid, amount, "Daily points")
                }
                ok(JsonObject().apply {
                    addProperty("claimResult", if (claimed) 0 else 1)
                    addProperty("claimPoint", if (claimed) 0 else amount)
                    addProperty("claimDesc", if (claimed) "Already claimed today" else "+$amount points")
                })
            }
            "points/pointsExchange" -> {
                // Exchanges points for bonus: exchangeResult 1 done, 0 too few points or no such item.
                val item = data.getAsJsonArray("pointsExchange")?.map { it.asJsonObject }
                    ?.firstOrNull { it.str("exchangeId") == body.str("exchangeId") }
                val cost = item?.int("points") ?: Int.MAX_VALUE
                val done = item != null && user.int("points") >= cost
                if (done) {
                    user.addProperty("points", user.int("points") - cost)
                    user.addProperty("bonus", user.int("bonus") + item!!.int("bonus"))
                    addPoints(uid, -cost, "Exchanged for ${item.int("bonus")} bonus")
                    addReward(uid, item.int("bonus"), "Points exchange")
                }
                ok(JsonObject().apply {
                    addProperty("exchangeResult", if (done) 1 else 0)
                    addProperty("exchangeDesc", if (done) "Exchanged" else "Not enough points")
                })
            }
            "points/pintsDetail" -> ok(page(body, userList("pointsLog", uid).map { it.asJsonObject }, 10))
            "chapterv2/chapterConfig" -> {
                val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
                val allFree = drama.int("price") == 0 || drama.int("freeChapters") >= drama.int("chapterCount")
                ok(JsonObject().apply { addProperty("noticeFullFreeText", if (allFree) "All episodes are free" else "") })
            }
            "bk001/endRecommend" -> {
                // The next drama to watch: the most played released one that is not this one and
                // not in the watch history.
                val watched = userList("history", uid).map { it.asJsonObject.str("bookId") }.toSet()
                val next = released().filter { it.str("bookId") != body.str("bookId") }
                    .sortedWith(compareBy<JsonObject> { it.str("bookId") in watched }.thenByDescending { it.int("playCount") })
                    .firstOrNull()
                ok(JsonObject().apply {
                    add("bookInfo", next?.let { d ->
                        storeItem(d, uid).apply {
                            addProperty("chapterId", chapterIdOf(d, 0).toString())
                            addProperty("chapterIndex", 0)
                        }
                    } ?: JsonNull.INSTANCE)
                    addProperty("countdown", 5)
                })
            }
            "membership/matchVisitCheckpointCoupon" -> ok(data.get("checkpointCoupon")?.deepCopy() ?: JsonNull.INSTANCE)
            "chapterv2/batchDownload" -> {
                // Only chapters the user may watch can be downloaded.
                val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
                val wanted = idList(body.get("chapterIdList"))
                val chapters = chapters(drama, uid).filter { (wanted.isEmpty() || it.str("chapterId") in wanted) && it.getAsJsonArray("cdnList").size() > 0 }
                ok(JsonObject().apply {
                    add("chapterVoList", JsonArray().apply { chapters.forEach { add(it) } })
                    addProperty("bookCover", "")
                    addProperty("bookName", drama.str("bookName"))
                    addProperty("introduction", drama.str("introduction"))
                })
            }
            "ur001/getMyListPageNoticeStatus" -> ok(JsonObject().apply {
                val limit = data.get("myListNoticeLimit")?.asInt ?: 0
                addProperty("isShow", user.int("myListNoticeCount") < limit)
                addProperty("myListPageNoticeCount", user.int("myListNoticeCount"))
                addProperty("myListPageNoticeLimit", limit)
            })
            "ur001/addMyListPageNoticeCount" -> {
                user.addProperty("myListNoticeCount", user.int("myListNoticeCount") + 1)
                ok(JsonObject().apply {
                    addProperty("isSuccess", true)
                    addProperty("myListPageNoticeCount", user.int("myListNoticeCount"))
                })
            }
            "py001/skuList" -> ok(JsonObject().apply {
                add("skuList", JsonArray().apply {
                    data.getAsJsonArray("products").map { it.asJsonObject }.forEach { product ->
                        add(JsonObject().apply {
                            addProperty("productId", product.str("productId"))
                            addProperty("discountPrice", product.int("money") / 100.0)
                            addProperty("platform", "google")
                        })
                    }
                })
            })
            "ad/pullBook" -> {
                // A start-up key (deep link, clipboard) that names a drama opens its first episode.
                val key = body.str("startUpKey")
                val drama = released().firstOrNull { key.isNotEmpty() && key.contains(it.str("bookId")) }
                ok(JsonObject().apply {
                    addProperty("bookCover", "")
                    add("chapterInfo", drama?.let { d ->
                        chapters(d, uid).first().deepCopy().apply {
                            addProperty("bookId", d.str("bookId"))
                            addProperty("bookName", d.str("bookName"))
                            addProperty("totalChapterNum", d.int("chapterCount"))
                        }
                    } ?: JsonNull.INSTANCE)
                })
            }
            "rtb/advertising" -> rtbAuction(body)
            "py001/list" -> ok(JsonObject().apply {
                add("paymentList", data.getAsJsonArray("products").deepCopy())
            })
            else -> fail(1404, "endpoint not served by the stand-in: $path")
        }
    }

    private fun storePage(body: JsonObject, uid: String): JsonObject {
        val channels = data.getAsJsonArray("channels").map { it.asJsonObject }
        val channelId = if (body.has("channelId") && !body.get("channelId").isJsonNull) body.get("channelId").asInt else channels.first().int("channelId")
        val channel = channels.firstOrNull { it.int("channelId") == channelId } ?: channels.first()
        val pageNo = maxOf(1, body.int("index"))
        val columns = channel.getAsJsonArray("columns").map { it.asJsonObject }
        val pageColumns = columns.drop((pageNo - 1) * COLUMNS_PER_PAGE).take(COLUMNS_PER_PAGE)
        return JsonObject().apply {
            add("bannerList", JsonArray().apply { released().take(3).forEach { add(storeItem(it, uid).apply { addProperty("bannerUrl", "") }) } })
            add("columnVoList", JsonArray().apply {
                pageColumns.forEachIndexed { pos, column ->
                    add(JsonObject().apply {
                        addProperty("columnId", column.int("columnId"))
                        addProperty("title", column.str("title"))
                        addProperty("subTitle", "")
                        addProperty("style", column.str("style"))
                        addProperty("columnPos", (pageNo - 1) * COLUMNS_PER_PAGE + pos)
                        add("bookList", JsonArray().apply {
                            column.getAsJsonArray("bookIds").mapNotNull { drama(it.asString) }.forEach { add(storeItem(it, uid)) }
                        })
                    })
                }
            })
            add("channelList", JsonArray().apply {
                channels.forEach { ch ->
                    add(JsonObject().apply {
                        addProperty("channelId", ch.int("channelId"))
                        addProperty("channelName", ch.str("name"))
                        addProperty("channelType", 1)
                    })
                }
            })
            addProperty("recommendListTitle", "")
            add("searchHotWords", data.getAsJsonArray("searchHotWords").deepCopy())
            addProperty("isMore", if (pageNo * COLUMNS_PER_PAGE < columns.size) 1 else 0)
        }
    }

    private fun search(body: JsonObject, uid: String): JsonObject {
        val keyword = body.str("keyword").trim().lowercase()
        val matches = released().filter { d ->
            keyword.isNotEmpty() && (d.str("bookName").lowercase().contains(keyword) ||
                d.str("introduction").lowercase().contains(keyword) ||
                d.getAsJsonArray("tags").any { it.asString.lowercase() == keyword })
        }
        val pageNo = maxOf(1, body.int("pageNo"))
        val pageSize = body.int("pageSize").takeIf { it > 0 } ?: 10
        val pageItems = matches.drop((pageNo - 1) * pageSize).take(pageSize)
        return ok(JsonObject().apply {
            addProperty("keyword", body.str("keyword"))
            add("searchList", videos(pageItems, uid))
            addProperty("isMore", if (pageNo * pageSize < matches.size) 1 else 0)
            addProperty("totalSize", matches.size)
            addProperty("isRefresh", pageNo == 1)
        })
    }

    /**
     * Free and already unlocked chapters unlock at once; otherwise the price is paid from bonus
     * first, then coins, or the unlock is refused (status 2) with the recharge products.
     */
    private fun unlock(body: JsonObject, user: JsonObject): JsonObject {
        val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
        val uid = user.str("uid")
        val chapters = chapters(drama, uid)
        val chapter = chapters.firstOrNull { it.str("chapterId") == body.str("chapterId") }
            ?: return fail(2002, "no such chapter")
        val price = drama.int("price")
        val result = JsonObject()
        if (chapter.int("isCharge") == 1 && chapter.int("isPay") == 0) {
            val bonus = user.int("bonus")
            val coins = user.int("coins")
            if (bonus + coins < price) {
                result.addProperty("status", 2)
                result.addProperty("jumpType", 1)
                result.addProperty("tips", "Not enough coins")
                result.add("paymentList", data.getAsJsonArray("products").deepCopy())
            } else {
                val fromBonus = minOf(bonus, price)
                user.addProperty("bonus", bonus - fromBonus)
                user.addProperty("coins", coins - (price - fromBonus))
                val unlocked = data.getAsJsonObject("unlocked")
                if (!unlocked.has(uid)) unlocked.add(uid, JsonArray())
                unlocked.getAsJsonArray(uid).add(chapter.str("chapterId"))
                result.addProperty("status", 1)
                userList("consumes", uid).asList().add(0, JsonObject().apply {
                    addProperty("bookId", drama.str("bookId"))
                    addProperty("bookName", drama.str("bookName"))
                    addProperty("bookCover", "")
                    addProperty("chapterId", chapter.str("chapterId"))
                    addProperty("chapterName", chapter.str("chapterName"))
                    addProperty("coins", price - fromBonus)
                    addProperty("bonus", fromBonus)
                    addProperty("ctime", System.currentTimeMillis())
                    addProperty("unit", "coins")
                })
            }
        } else {
            result.addProperty("status", 1)
        }
        result.addProperty("bookId", drama.str("bookId"))
        result.addProperty("chapterId", chapter.str("chapterId"))
        result.addProperty("currentIndex", chapter.int("chapterIndex"))
        result.addProperty("price", price)
        result.addProperty("coins", user.int("coins"))
        result.addProperty("bonus", user.int("bonus"))
        val current = chapters(drama, uid).first { it.str("chapterId") == chapter.str("chapterId") }
        result.add("chapterList", JsonArray().apply { add(current) })
        return ok(result)
    }

    private fun chapters(drama: JsonObject, uid: String): List<JsonObject> {
        val unlocked = data.getAsJsonObject("unlocked").getAsJsonArray(uid)?.map { it.asString }?.toSet() ?: emptySet()
        val free = drama.int("freeChapters")
        return (0 until drama.int("chapterCount")).map { index ->
            val id = chapterIdOf(drama, index).toString()
            val charged = index >= free && drama.int("price") > 0
            val paid = id in unlocked
            JsonObject().apply {
                addProperty("chapterId", id)
                addProperty("chapterIndex", index)
                addProperty("chapterName", "Episode ${index + 1}")
                addProperty("chapterImg", "")
                addProperty("isCharge", if (charged) 1 else 0)
                addProperty("chargeChapter", charged && !paid)
                addProperty("isPay", if (paid) 1 else 0)
                addProperty("chapterType", 0)
                // Only chapters the user may watch carry their video address (on this server).
                add("cdnList", JsonArray().apply {
                    if (!charged || paid) add(JsonObject().apply {
                        addProperty("cdnDomain", "127.0.0.1:$port")
                        addProperty("isDefault", 1)
                        add("videoPathList", JsonArray().apply {
                            add(JsonObject().apply {
                                addProperty("quality", 720)
                                addProperty("isDefault", 1)
                                addProperty("videoPath", "${baseUrl}video/$id.mp4")
                            })
                        })
                    })
                })
            }
        }
    }

    private fun welfare(user: JsonObject): JsonObject {
        val today = LocalDate.now().toEpochDay().toInt()
        val signedToday = user.int("lastSignDay") == today
        val streak = if (signedToday || user.int("lastSignDay") == today - 1) user.int("continueDay") else 0
        val awards = data.getAsJsonArray("signInAwards")
        return JsonObject().apply {
            addProperty("isSign", if (signedToday) 1 else 0)
            addProperty("continueDay", streak)
            addProperty("todaySignAwardNum", awards[(if (signedToday) streak - 1 else streak) % awards.size()].asInt)
            addProperty("tomorrowSignAwardNum", awards[(if (signedToday) streak else streak + 1) % awards.size()].asInt)
            addProperty("totalCoins", user.int("coins"))
            addProperty("totalBonus", user.int("bonus"))
            add("signInWeek", JsonArray().apply {
                for (day in 0 until awards.size()) {
                    add(JsonObject().apply {
                        addProperty("dayNum", day + 1)
                        addProperty("bonusNum", awards[day].asInt)
                        addProperty("status", if (day < streak % awards.size() || (signedToday && streak % awards.size() == 0)) 1 else 0)
                    })
                }
            })
            addProperty("layerId", "")
            addProperty("groupId", "")
            addProperty("adGroupId", "")
            addProperty("adGroupName", "")
            addProperty("adLayerId", "")
            addProperty("adLayerName", "")
        }
    }

    private fun userInfo(user: JsonObject) = JsonObject().apply {
        addProperty("uid", user.int("uid"))
        addProperty("token", user.str("token"))
        addProperty("nickname", user.str("nickname"))
        addProperty("coins", user.int("coins"))
        addProperty("bonus", user.int("bonus"))
        addProperty("isVip", user.int("isVip"))
        addProperty("followCount", 0)
        addProperty("revenue", 0)
        addProperty("servicePeriod", 0)
    }

    private fun storeItem(drama: JsonObject, uid: String) = JsonObject().apply {
        addProperty("bookId", drama.str("bookId"))
        addProperty("bookName", drama.str("bookName"))
        addProperty("coverWap", "")
        addProperty("introduction", drama.str("introduction"))
        add("tags", drama.getAsJsonArray("tags").deepCopy())
        addProperty("chapterCount", drama.int("chapterCount"))
        addProperty("inLibrary", userList("shelf", uid).any { it.asString == drama.str("bookId") })
        addProperty("reserveStatus", if (userList("reservations", uid).any { it.asString == drama.str("bookId") }) 1 else 0)
        addProperty("playCount", drama.int("playCount").toString())
    }

    private fun videos(dramas: List<JsonObject>, uid: String) = JsonArray().apply {
        dramas.forEach { d ->
            add(JsonObject().apply {
                addProperty("bookId", d.str("bookId"))
                addProperty("bookName", d.str("bookName"))
                addProperty("cover", "")
                addProperty("introduction", d.str("introduction"))
                add("tagNames", d.getAsJsonArray("tags").deepCopy())
                addProperty("inLibrary", userList("shelf", uid).any { it.asString == d.str("bookId") })
                addProperty("playCount", d.int("playCount").toString())
            })
        }
    }

    private fun shelfBook(drama: JsonObject, uid: String) = storeItem(drama, uid).apply {
        addProperty("cover", "")
    }

    private fun recentRecord(drama: JsonObject, chapterIndex: Int, uid: String) = JsonObject().apply {
        addProperty("bookId", drama.str("bookId"))
        addProperty("bookName", drama.str("bookName"))
        addProperty("cover", "")
        addProperty("introduction", drama.str("introduction"))
        addProperty("chapterCount", drama.int("chapterCount"))
        addProperty("chapterIndex", chapterIndex)
        addProperty("lastChapterId", chapterIdOf(drama, chapterIndex))
        addProperty("lastChapterName", "Episode ${chapterIndex + 1}")
        addProperty("recentlyCount", chapterIndex + 1)
        addProperty("inLibrary", userList("shelf", uid).any { it.asString == drama.str("bookId") })
    }

    /** One page of records as the list endpoints page them (pageNo from 1, pageSize as sent). */
    private fun page(body: JsonObject, items: List<JsonObject>, defaultSize: Int): JsonObject {
        val size = body.str("pageSize").toIntOrNull()?.takeIf { it > 0 } ?: defaultSize
        val current = maxOf(1, body.int("pageNo"))
        val pages = if (items.isEmpty()) 0 else (items.size + size - 1) / size
        return JsonObject().apply {
            addProperty("current", current)
            addProperty("pages", pages)
            addProperty("size", size)
            addProperty("total", items.size)
            add("records", JsonArray().apply { items.drop((current - 1) * size).take(size).forEach { add(it) } })
            addProperty("remainNumber", maxOf(0, items.size - current * size).toString())
        }
    }

    /** Chapter ids are numbers: the drama's position in the data file times 1000 plus the episode. */
    private fun chapterIdOf(drama: JsonObject, index: Int): Int =
        (data.getAsJsonArray("dramas").indexOf(drama) + 1) * 1000 + index + 1

    private fun released() = data.getAsJsonArray("dramas").map { it.asJsonObject }.filter { !it.get("upcoming").asBoolean }

    private fun drama(bookId: String) = data.getAsJsonArray("dramas").map { it.asJsonObject }.firstOrNull { it.str("bookId") == bookId }

    /** The per-user list under key, created empty on first use. */
    private fun userList(key: String, uid: String): JsonArray {
        if (!data.has(key)) data.add(key, JsonObject())
        val byUser = data.getAsJsonObject(key)
        if (!byUser.has(uid)) byUser.add(uid, JsonArray())
        return byUser.getAsJsonArray(uid)
    }

    private fun JsonArray.removeAll(predicate: (JsonElement) -> Boolean): Boolean {
        val iterator = iterator()
        var removed = false
        while (iterator.hasNext()) {
            if (predicate(iterator.next())) {
                iterator.remove()
                removed = true
            }
        }
        return removed
    }

    private fun addReward(uid: String, bonus: Int, descr: String) {
        val rewards = userList("rewards", uid)
        rewards.asList().add(0, JsonObject().apply {
            addProperty("id", rewards.size() + 1)
            addProperty("coins", bonus)
            addProperty("remain", bonus)
            addProperty("descr", descr)
            addProperty("ctime", System.currentTimeMillis().toString())
            addProperty("expired", false)
        })
    }

    private fun addPoints(uid: String, points: Int, title: String) {
        val log = userList("pointsLog", uid)
        log.asList().add(0, JsonObject().apply {
            addProperty("id", log.size() + 1)
            addProperty("title", title)
            addProperty("pointsDesc", if (points >= 0) "+$points" else "$points")
            addProperty("ctime", System.currentTimeMillis())
        })
    }

    private fun idList(element: JsonElement?): Set<String> = when {
        element == null || element.isJsonNull -> emptySet()
        element.isJsonArray -> element.asJsonArray.map { it.asString }.toSet()
        else -> element.asString.split(",").map { it.trim() }.toSet()
    }

    /**
     * An OpenRTB auction for one rewarded video impression (tagId): among the data file's
     * rtbDemand buyers that bid for the tag and whose price (per thousand, the unit of bidFloor)
     * is not below the floor, the highest wins; its creative fits the asked video size. No buyer
     * left: no fill (data null).
     */
    private fun rtbAuction(body: JsonObject): JsonObject {
        val tagId = body.str("tagId")
        val floor = body.str("bidFloor").toDoubleOrNull() ?: 0.0
        val winner = data.getAsJsonArray("rtbDemand")?.map { it.asJsonObject }
            ?.filter { d -> d.getAsJsonArray("tagIds").any { it.asString == tagId } && d.get("price").asDouble >= floor }
            ?.maxByOrNull { it.get("price").asDouble } ?: return ok(JsonNull.INSTANCE)
        val w = body.int("videoW")
        val h = body.int("videoH")
        val auctionId = sha256("$tagId${System.nanoTime()}").take(16)
        return ok(JsonObject().apply {
            addProperty("id", auctionId)
            addProperty("cur", "USD")
            add("seatbid", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("seat", winner.str("seat"))
                    add("bid", JsonArray().apply {
                        add(JsonObject().apply {
                            addProperty("id", "$auctionId-1")
                            addProperty("impid", "1")
                            addProperty("price", winner.get("price").asDouble)
                            addProperty("crid", winner.str("crid"))
                            addProperty("cid", winner.str("seat"))
                            add("adomain", JsonArray().apply { add(winner.str("adomain")) })
                            addProperty("iurl", "")
                            addProperty("w", w)
                            addProperty("h", h)
                            addProperty("adm", "<VAST version=\"3.0\"><Ad id=\"${winner.str("crid")}\"><InLine><Creatives><Creative><Linear>" +
                                "<Duration>${winner.str("duration")}</Duration><MediaFiles><MediaFile type=\"video/mp4\" width=\"$w\" height=\"$h\">" +
                                "${winner.str("media")}</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>")
                        })
                    })
                })
            })
        })
    }

    private fun ok(payload: JsonElement) = JsonObject().apply {
        addProperty("status", 0)
        addProperty("message", "success")
        add("data", payload)
    }

    private fun fail(status: Int, message: String) = JsonObject().apply {
        addProperty("status", status)
        addProperty("message", message)
        add("data", JsonNull.INSTANCE)
    }

    companion object {
        const val DEFAULT_PORT = 8090
        const val DATA_PROPERTY = "drama.stub.data"
        private const val DEFAULT_DATA = "stubs/apistub/api-data.json"
        private const val COLUMNS_PER_PAGE = 3
        private const val FEED_PAGE = 3

        /** Report endpoints: the stand-in records the report and answers that it was taken. */
        private val ACKNOWLEDGED = setOf(
            "operation/report", "common/report", "ad/reportFlag", "ap001/userProfile/update",
            "pe001/user/token", "ad/updateGdprConsent", "py001/reportUserSub", "py001/reportUserFailSub",
            "cpaRecord/code/record", "benefit/share", "pe001/user/feedback",
        )

        /** Starts a server on 127.0.0.1 at port (0 = a free port) with the data file. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, dataFile: File = File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA))): ApiStubServer {
            val data = InputStreamReader(dataFile.inputStream(), Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val stub = ApiStubServer(http, data)
            http.createContext("/") { stub.handle(it) }
            http.start()
            return stub
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toIntOrNull() ?: DEFAULT_PORT
            val dataFile = File(args.getOrNull(1) ?: System.getProperty(DATA_PROPERTY, DEFAULT_DATA))
            val stub = start(port, dataFile)
            println("API stand-in serving ${dataFile.path} at ${stub.baseUrl} (set -Ddrama.api.baseUrl=${stub.baseUrl})")
        }

        fun sha256(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

        private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split("&").filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

        private fun JsonObject.str(key: String): String {
            val e = get(key)
            return if (e == null || e.isJsonNull) "" else e.asString
        }

        private fun JsonObject.int(key: String): Int {
            val e = get(key)
            return if (e == null || e.isJsonNull) 0 else e.asString.toDoubleOrNull()?.toInt() ?: 0
        }
    }
}
