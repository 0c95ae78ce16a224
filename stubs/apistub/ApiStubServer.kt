// Stand-in for the app's API server, which cannot be had: serves every endpoint of api/ApiService.kt,
// the metrics dots and the tracker's and error log's posts, on this machine, from its own data file (stubs/apistub/api-data.json), in the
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
import crypto.AesHexEncryptor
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
    val baseUrl: String get() = "http://$hostAndPort/"

    /** The loopback address and port the server is bound to. */
    private val hostAndPort: String get() = "${server.address.address.hostAddress}:$port"

    /** Requests served so far, as endpoint paths, oldest first. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** Reports the app sent to the acknowledged endpoints, as (endpoint, body), oldest first. */
    val reports: MutableList<Pair<String, JsonObject>> = java.util.concurrent.CopyOnWriteArrayList()

    /** Tracker and error-log records the app posted (clientlog, clientlog.php), as (path, record), oldest first. */
    val tracked: MutableList<Pair<String, JsonObject>> = java.util.concurrent.CopyOnWriteArrayList()

    /** Metric dots the app posted, oldest first. */
    val dots: MutableList<JsonObject> = java.util.concurrent.CopyOnWriteArrayList()

    fun stop() = server.stop(0)

    /** A copy of one user's current state (coins, bonus, points, sign-in days...), for checks. */
    fun user(uid: String): JsonObject? = synchronized(data) {
        data.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it.str("uid") == uid }?.deepCopy()
    }

    /** A copy of one user's list under key: shelf, history, reservations, consumes, rewards... */
    fun userData(key: String, uid: String): JsonArray = synchronized(data) { userList(key, uid).deepCopy() }

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestURI.path.startsWith("/video/")) {
            requests.add(exchange.requestURI.path.trimStart('/'))
            return serveVideo(exchange)
        }
        val reply: JsonObject = try {
            val path = exchange.requestURI.path.trimStart('/').removePrefix("video-app/")
            val rawBody = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add(path)
            if (path in TRACKER_PATHS) return takeTrackerBatch(exchange, path, rawBody)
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

    /**
     * A batch of tracker or error-log records (a JSON array, as the report module posts them):
     * kept in [tracked]; answered with code 0 so the app drops them from its pending table, or
     * with code 400 when the body is no array of records.
     */
    private fun takeTrackerBatch(exchange: HttpExchange, path: String, rawBody: String) {
        val batch = runCatching { JsonParser.parseString(rawBody).asJsonArray.map { it.asJsonObject } }.getOrNull()
        batch?.forEach { tracked.add(path to it) }
        val reply = JsonObject().apply {
            addProperty("code", if (batch == null) 400 else 0)
            addProperty("msg", if (batch == null) "bad batch" else "ok")
        }
        val bytes = gson.toJson(reply).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** A chapter's video (video/ID.mp4 in the chapter list): an MP4 with only its movie header, 60 s long. */
    private fun serveVideo(exchange: HttpExchange) {
        // The reply holds an ftyp box and a moov box with only an mvhd inside, and no trak or mdat
        // box, so there is no track and no sample data to decode; a real MP4 video in the ISO base
        // media file format has at least one track in moov and its samples in mdat.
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
                // The device update also binds the push id the app sends.
                if (body.has("pushId") && !body.get("pushId").isJsonNull) user.addProperty("pushId", body.str("pushId"))
                add("user", userInfo(user))
                addProperty("persona", user.str("persona"))
                addProperty("isBindLogin", user.int("everLogin") == 1)
                addProperty("homePageStyle", homePageStyle())
                addProperty("timeout", 0)
                add("clipboardPopup", data.get("clipboardPopup")?.deepCopy() ?: JsonNull.INSTANCE)
            })
            "ap001/confload" -> ok(data.getAsJsonObject("config"))
            "ap001/confSwitch" -> ok(data.getAsJsonObject("switch"))
            "pe001/user/info" -> ok(userInfo(user))
            "ur001/login" -> {
                // Signing in with the email of an account the data holds answers that account
                // (its token, which the app then sends); otherwise this device's user is bound.
                val email = body.str("email")
                val account = data.getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { email.isNotEmpty() && it.str("email") == email } ?: user
                account.addProperty("everLogin", 1)
                ok(userInfo(account))
            }
            "he001/theater" -> ok(storePage(body, uid))
            "he001/rank" -> {
                // The rank tabs of the data file, and the list of the tab asked for (the first one
                // when none is sent).
                val types = rankTypes()
                val type = types.firstOrNull { it.int("rankType") == body.int("rankType") } ?: types.first()
                ok(JsonObject().apply {
                    add("rankTypeVoList", JsonArray().apply {
                        types.forEach { t ->
                            add(JsonObject().apply {
                                addProperty("rankType", t.int("rankType"))
                                addProperty("rankName", t.str("rankName"))
                            })
                        }
                    })
                    add("rankList", JsonArray().apply { ranked(type).forEach { add(storeItem(it, uid, type)) } })
                })
            }
            "he001/recommendBook" -> ok(JsonObject().apply {
                add("recommendList", page(body, released().sortedByDescending { it.int("playCount") }.map { recommendItem(it, uid) }, RECOMMEND_PAGE))
                addProperty("recommendListTitle", "Recommended")
                add("searchHotWords", data.getAsJsonArray("searchHotWords").deepCopy())
            })
            "he001/reserveBook" -> ok(JsonObject().apply {
                add("reserveBookList", JsonArray().apply {
                    data.getAsJsonArray("dramas").map { it.asJsonObject }.filter { it.get("upcoming").asBoolean }.forEach { add(storeItem(it, uid)) }
                })
            })
            "he001/classify" -> classify(body, uid)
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
                val farthest = farthestRead(drama, uid)
                history.removeAll { it.asJsonObject.str("bookId") == drama.str("bookId") }
                val index = body.str("chapterIndex").toIntOrNull() ?: 0
                history.asList().add(0, JsonObject().apply {
                    addProperty("bookId", drama.str("bookId"))
                    addProperty("chapterIndex", index)
                    addProperty("farthestChapterIndex", maxOf(index, farthest))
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
                ok(JsonObject().apply { addProperty("delReserveStatus", removed) })
            }
            "sf001/reserveBookList" -> ok(page(body, userList("reservations", uid).mapNotNull { drama(it.asString) }.map { d ->
                // isEverListed 1: released, so the reserved drama opens.
                recentRecord(d, 0, uid).apply { addProperty("isEverListed", if (d.get("upcoming").asBoolean) 0 else 1) }
            }, 15))
            "sn001/sign/page" -> ok(welfare(user))
            "sn001/taskReportAndQuery" -> {
                // Records the task report (if any) and answers what the welfare page has to be
                // received: today's check-in bonus (status 1 while not received) and daily points.
                val report = body.get("reportInfo")?.takeIf { it.isJsonObject }?.asJsonObject
                if (report != null) {
                    reports.add(path to body)
                    val done = userList("reportedTasks", uid)
                    if (done.none { it.asInt == report.int("reportTaskType") }) done.add(report.int("reportTaskType"))
                }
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
                ok(welfare(user).apply {
                    addProperty("isShowSuccessDialog", true)
                    addProperty("signAwardNum", award)
                })
            }
            "sn001/award/receive" -> {
                // Receives a done task's award once (taskStatus 2 -> 3); anything else is refused.
                val task = tasks(user).map { it.asJsonObject }.firstOrNull { it.str("id") == body.str("taskId") }
                    ?: return fail(2201, "no such task")
                if (task.int("taskStatus") != 2) return fail(2202, if (task.int("taskStatus") == 3) "already received" else "task not done")
                userList("receivedTasks", uid).add(task.int("id"))
                user.addProperty("bonus", user.int("bonus") + task.int("award"))
                addReward(uid, task.int("award"), task.str("title"))
                ok(JsonObject().apply {
                    addProperty("award", task.int("award"))
                    addProperty("coinObtainStyle", 2)
                    addProperty("isRefresh", true)
                    addProperty("titleText", task.str("title"))
                    addProperty("buttonText", "OK")
                    addProperty("position", "")
                })
            }
            "sn001/receiveVoucher" -> {
                // A rewarded video watched for the welfare page: its award (data: adAward) once per
                // position and day.
                val today = LocalDate.now().toEpochDay().toInt()
                val key = "$today:${body.str("position")}"
                val seen = userList("adAwards", uid)
                val award = if (seen.any { it.asString == key }) 0 else data.get("adAward")?.asInt ?: 0
                if (award > 0) {
                    seen.add(key)
                    user.addProperty("bonus", user.int("bonus") + award)
                    addReward(uid, award, "Rewarded video")
                }
                ok(JsonObject().apply {
                    addProperty("award", award)
                    addProperty("coinObtainStyle", 1)
                    addProperty("isIncentiveVideo", 1)
                    addProperty("isRefresh", award > 0)
                    addProperty("position", body.str("position"))
                })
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
                    // An interaction book (data file: bookType 1) is told by its type; others 0.
                    addProperty("bookType", drama.int("bookType"))
                    // The farthest episode the user read in it (readUpdate's chapterIndex), -1 when none.
                    addProperty("farthestChapterIndex", farthestRead(drama, uid))
                    addProperty("chapterCount", chapters.size)
                    add("chapterList", JsonArray().apply { chapters.forEach { add(it) } })
                    addProperty("inLibrary", userList("shelf", uid).any { it.asString == drama.str("bookId") })
                    // The episode chosen to enter at (enterReaderChapterIndex) when sent, else index.
                    val entry = if (body.has("enterReaderChapterIndex")) body.int("enterReaderChapterIndex") else body.int("index")
                    addProperty("playChapterIndex", entry.coerceIn(0, maxOf(0, chapters.size - 1)))
                    addProperty("bookCover", "")
                    addProperty("introduction", drama.str("introduction"))
                    add("tags", drama.getAsJsonArray("tags").deepCopy())
                    add("tagV3s", tagVos(drama))
                    addProperty("playCount", drama.int("playCount").toString())
                    addProperty("lastChapterUtime", drama.get("lastChapterUtime")?.asLong ?: 0L)
                    add("shareVo", shareVo(drama))
                    add("ratingPopup", ratingConf(drama, uid))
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
                // tagId is a tag's id (tagV3s) or its name.
                val tag = body.str("tagId").let { id -> id.toIntOrNull()?.let { allTags().getOrNull(it - 1) } ?: id }.lowercase()
                var tagged = released().filter { d -> d.getAsJsonArray("tags").any { it.asString.lowercase() == tag } }
                if (body.int("sortType") == 1) tagged = tagged.sortedByDescending { it.int("playCount") }
                if (body.int("sortType") == 2) tagged = tagged.sortedByDescending { it.get("lastChapterUtime")?.asLong ?: 0L }
                ok(JsonObject().apply { add("tagPageList", page(body, tagged.map { storeItem(it, uid) }, 10)) })
            }
            "bk001/batchGetBookInfo" -> ok(JsonObject().apply {
                add("bookStatus", JsonObject().apply {
                    idList(body.get("bookIdList")).forEach { id -> addProperty(id, if (drama(id)?.get("upcoming")?.asBoolean == false) 1 else 0) }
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
                        add("tagV3s", tagVos(d))
                        add("shareVo", shareVo(d))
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
                // exchangeResult as RedeemCodeActivity reads it: 0 redeemed, 2 already used, 3 no such code.
                val result = when {
                    award == null -> 3
                    used.any { it.asString == code } -> 2
                    else -> 0
                }
                if (result == 0) {
                    used.add(code)
                    user.addProperty("bonus", user.int("bonus") + award!!)
                    addReward(uid, award, "Redeem code $code")
                }
                ok(JsonObject().apply {
                    addProperty("exchangeCode", code)
                    addProperty("exChangeCode", code)
                    addProperty("exchangeResult", result)
                    addProperty("award", if (result == 0) award!! else 0)
                    addProperty("awardType", 2)
                    addProperty("awardExpireDate", 0)
                    addProperty("buttonType", 0)
                    addProperty("buttonJumpUrl", "")
                    addProperty("buttonContext", "")
                    addProperty("exchangeResultContext", when (result) { 0 -> "Redeemed"; 2 -> "Code already used"; else -> "Invalid code" })
                })
            }
            "pe001/consume/history/list" -> ok(page(body, userList("consumes", uid).map { it.asJsonObject }, 10))
            "pe001/reward/list" -> ok(page(body, userList("rewards", uid).map { it.asJsonObject }, 10))
            "pe001/recharges" -> ok(page(body, userList("recharges", uid).map { it.asJsonObject }, 10))
            "about/detail" -> ok(JsonObject().apply { add("aboutList", data.getAsJsonArray("about")?.deepCopy() ?: JsonArray()) })
            "ur001/logout" -> {
                user.addProperty("everLogin", 0)
                ok(userInfo(user))
            }
            "ur001/update/extend/info" -> {
                if (body.has("language")) user.addProperty("language", body.str("language"))
                ok(JsonObject().apply { addProperty("homePageStyle", homePageStyle()) })
            }
            "operation/activity" -> ok(JsonObject().apply {
                // A sign-in pop-up (signPopVo) holds the user's week as sn001/sign/page does; none once signed today.
                val sign = welfare(user)
                add("activityList", JsonArray().apply {
                    data.getAsJsonArray("activities")?.map { it.asJsonObject.deepCopy() }?.forEach { act ->
                        val pop = act.get("signPopVo")?.takeIf { it.isJsonObject }?.asJsonObject
                        pop?.let { p -> listOf("continueDay", "signInWeek", "dayOfWeek", "todaySignAwardNum").forEach { p.add(it, sign.get(it)) } }
                        if (pop == null || sign.int("isSign") == 0) add(act)
                    }
                })
                add("unlockTips", data.get("unlockTips")?.deepCopy() ?: JsonNull.INSTANCE)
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
                val subs = subscriptions(user)
                addProperty("isVip", user.int("isVip"))
                addProperty("subscribeStartTime", subs.minOfOrNull { it.get("subscribeStartTime").asLong } ?: 0L)
                addProperty("subscribeEndTime", subs.maxOfOrNull { it.get("subscribeEndTime").asLong } ?: 0L)
                add("subscribeInfos", JsonArray().apply { subs.forEach { add(it.deepCopy().apply { addProperty("isVip", user.int("isVip")) }) } })
            })
            "pe001/user/subInfo" -> ok(subscriptions(user).firstOrNull()?.deepCopy()?.apply { addProperty("isVip", user.int("isVip")) } ?: JsonObject().apply {
                addProperty("isVip", user.int("isVip"))
            })
            "pe001/manageWebSub" -> {
                // Cancels (status 0) or resumes (status 1) the user's web subscription of productId.
                val sub = subscriptions(user).firstOrNull { it.str("productId") == body.str("productId") } ?: subscriptions(user).firstOrNull()
                sub?.addProperty("isCancelSub", if (body.int("status") == 1) 0 else 1)
                ok(JsonPrimitive(sub != null))
            }
            "membership/membershipHomePage" -> ok(membership(user))
            "points/index" -> ok(JsonObject().apply {
                val center = membership(user)
                add("membershipCardInfo", center.get("membershipCardInfo"))
                add("membershipChoiceInfo", center.get("membershipChoiceInfo"))
                add("membershipReservedInfo", center.get("membershipReservedInfo"))
                add("pointsRedemptionInfo", center.get("pointsRedemptionInfo"))
                add("membershipPrivilegesInfoItemList", JsonArray())
                add("pointsRuleInfo", JsonObject().apply {
                    addProperty("rules", "Claim ${data.get("dailyPoints")?.asInt ?: 0} points a day and exchange them for bonus.")
                    addProperty("highLightStr", "")
                    addProperty("jumpUrl", "")
                })
                val claimed = user.int("lastPointsClaimDay") == LocalDate.now().toEpochDay().toInt()
                add("treasureBoxInfo", JsonObject().apply {
                    addProperty("autoReceiveFlag", 0)
                    addProperty("minGetPoints", data.get("dailyPoints")?.asInt ?: 0)
                    addProperty("maxGetPoints", data.get("dailyPoints")?.asInt ?: 0)
                    // 0 to be claimed (the box is closed), 1 claimed today.
                    addProperty("pointsReceiveStatus", if (claimed) 1 else 0)
                })
                addProperty("taskReceiveStatus", if (claimed) 0 else 1)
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
                // Daily points, once a day: claimResult 0 claimed, 2 already claimed today.
                val today = LocalDate.now().toEpochDay().toInt()
                val claimed = user.int("lastPointsClaimDay") == today
                val amount = data.get("dailyPoints")?.asInt ?: 0
                if (!claimed) {
                    user.addProperty("lastPointsClaimDay", today)
                    user.addProperty("points", user.int("points") + amount)
                    addPoints(uid, amount, "Daily points")
                }
                ok(JsonObject().apply {
                    addProperty("claimResult", if (claimed) 2 else 0)
                    addProperty("claimPoint", if (claimed) 0 else amount)
                    addProperty("claimDesc", if (claimed) "Already claimed today" else "+$amount points")
                })
            }
            "points/pointsExchange" -> {
                // Exchanges points for bonus: exchangeResult 0 done, 1 not signed in, 2 too few
                // points, 3 out of stock (or no such item).
                val item = data.getAsJsonArray("pointsExchange")?.map { it.asJsonObject }
                    ?.firstOrNull { it.int("exchangeId") == body.int("exchangeId") }
                val cost = item?.int("points") ?: Int.MAX_VALUE
                val result = when {
                    user.int("everLogin") != 1 -> 1
                    item == null || item.int("stock") <= 0 -> 3
                    user.int("points") < cost -> 2
                    else -> 0
                }
                val done = result == 0
                if (done) {
                    item!!.addProperty("stock", item.int("stock") - 1)
                    user.addProperty("points", user.int("points") - cost)
                    user.addProperty("bonus", user.int("bonus") + item!!.int("bonus"))
                    addPoints(uid, -cost, "Exchanged for ${item!!.int("bonus")} bonus")
                    addReward(uid, item.int("bonus"), "Points exchange")
                }
                ok(JsonObject().apply {
                    addProperty("exchangeResult", result)
                    addProperty("exchangeDesc", when (result) { 0 -> "Exchanged"; 1 -> "Not signed in"; 2 -> "Not enough points"; else -> "Out of stock" })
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
                    addProperty("playButtonText", if (next != null) "Play now" else "")
                    // No countdown pattern of its own: the dialog counts down in its own words.
                    addProperty("playContent", "")
                    // The ended drama's rating prompt, as its chapter list carries it (none once rated).
                    add("ratingConf", drama(body.str("bookId"))?.let { ratingConf(it, uid) } ?: JsonNull.INSTANCE)
                })
            }
            "membership/matchVisitCheckpointCoupon" -> {
                // The coupon is matched once a day; the checkpoint offer then stops for today.
                val coupon = data.get("checkpointCoupon")?.takeIf { it.isJsonObject && user.get("checkpointOffer")?.asBoolean == true }
                val answer = coupon?.deepCopy()?.asJsonObject?.apply {
                    addProperty("hitVisitCheckpointDiscount", 1)
                    add("payList", JsonObject().apply {
                        add("paymentList", data.getAsJsonArray("products").deepCopy().apply { data.getAsJsonArray("subscriptions")?.let { addAll(it.deepCopy()) } })
                        add("visitCheckpointInfo", visitCheckpoint(user))
                    })
                }
                if (coupon != null) {
                    user.addProperty("lastCheckpointDay", LocalDate.now().toEpochDay().toInt())
                    user.addProperty("checkpointCouponEnd", System.currentTimeMillis() + coupon.asJsonObject.int("couponTimeLeftMillis"))
                }
                ok(answer ?: JsonNull.INSTANCE)
            }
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
                // A start-up key that names a drama (a deep link) opens it; a scene key the app
                // sends (data file: pullBookScenes) opens the drama the user's install was
                // attributed to (ad/attribution). Each drama once per user and key.
                val key = body.str("startUpKey")
                val pulled = userList("pulledBooks", uid)
                val attributed = user.get("attribution")?.takeIf { it.isJsonObject }?.asJsonObject?.str("chbid").orEmpty()
                val isScene = data.getAsJsonArray("pullBookScenes")?.any { it.asString == key } == true
                val drama = (if (isScene) drama(attributed) else released().firstOrNull { key.isNotEmpty() && key.contains(it.str("bookId")) })
                    ?.takeIf { d -> pulled.none { p -> p.asString == "$key:${d.str("bookId")}" } }
                if (drama != null) pulled.add("$key:${drama.str("bookId")}")
                ok(JsonObject().apply {
                    addProperty("bookCover", "")
                    addProperty("bubbleText", drama?.let { "Continue ${it.str("bookName")}" } ?: "")
                    add("chapterInfo", drama?.let { d ->
                        chapters(d, uid).first().deepCopy().apply {
                            addProperty("bookId", d.str("bookId"))
                            addProperty("bookName", d.str("bookName"))
                            addProperty("totalChapterNum", d.int("chapterCount"))
                            addProperty("inLibrary", userList("shelf", uid).any { it.asString == d.str("bookId") })
                            addProperty("bookStatus", 1)
                            add("shareVo", shareVo(d))
                        }
                    } ?: JsonNull.INSTANCE)
                })
            }
            "rtb/advertising" -> rtbAuction(body)
            "ad/attribution" -> {
                // An install's attribution: the drama its bid (the clipboard path, LP_AT, sends an
                // empty content), link or key names (a bookId), kept as the user's attribution.
                // content is the link (a deep link's uri) as the app's protocol encryptor sends it.
                // The app acts on status 0 and opens the drama on pullAction openBook.
                reports.add(path to body)
                val link = runCatching { AesHexEncryptor.decrypt(body.str("content")) }.getOrDefault("")
                val drama = released().firstOrNull { d ->
                    body.str("bid") == d.str("bookId") ||
                        listOf(link, body.str("startUpKey")).any { it.isNotEmpty() && it.contains(d.str("bookId")) }
                }
                val param = attributionParam(body, drama)
                user.add("attribution", param)
                ok(JsonObject().apply {
                    addProperty("attributeType", body.str("attributeType"))
                    add("attributionPubParam", param)
                    addProperty("bookId", drama?.str("bookId") ?: "")
                    addProperty("chapterId", drama?.let { chapterIdOf(it, 0).toString() } ?: "")
                    addProperty("h5Uid", body.str("h5uid"))
                    addProperty("openBook", drama != null)
                    add("pullAction", JsonObject().apply { addProperty("action", if (drama != null) "openBook" else "") })
                    addProperty("clearLp", drama != null)
                    addProperty("status", if (drama != null) 0 else 1)
                    addProperty("attributeTime", 0)
                    addProperty("message", "")
                    add("blackPages", JsonArray())
                })
            }
            "ad/supply/attribution" -> ok(JsonObject().apply {
                // The user's attribution so far; the app stops asking once there is one.
                val param = user.get("attribution")?.takeIf { it.isJsonObject }
                add("attributionPubParam", param?.deepCopy() ?: attributionParam(JsonObject(), null))
                addProperty("interval", maxOf(1, body.int("seconds")))
                addProperty("stop", param != null)
            })
            "ad/reportSubFlag" -> {
                // Whether the user has an expired (querySubEx) or a cancelled (queryUnSub) subscription.
                val now = System.currentTimeMillis()
                val subs = subscriptions(user)
                ok(JsonObject().apply {
                    addProperty("reportSubEx", body.get("querySubEx")?.asBoolean == true && subs.any { it.get("subscribeEndTime").asLong < now })
                    addProperty("reportUnSub", body.get("queryUnSub")?.asBoolean == true && subs.any { it.int("isCancelSub") == 1 })
                })
            }
            "ad/reportSubList" -> ok(JsonObject().apply {
                // The user's paid subscription orders, for the attribution report.
                add("reportSubList", JsonArray().apply {
                    userList("orders", uid).map { it.asJsonObject }.filter { it.int("paid") == 1 && it.int("subscribe") == 1 }.forEach { order ->
                        add(JsonObject().apply {
                            addProperty("orderId", order.str("orderId").toLongOrNull() ?: 0L)
                            addProperty("bookId", order.str("bookId"))
                            addProperty("discountPrice", order.str("discountPrice").toDoubleOrNull() ?: 0.0)
                        })
                    }
                })
            })
            "ap001/infoLoad" -> ok(JsonObject().apply {
                // Non-members see the membership offer (the first subscription) in the ad space.
                val offer = data.getAsJsonArray("subscriptions")?.firstOrNull()?.asJsonObject
                add("memberAdvertisingSpaceResponse", if (user.int("isVip") == 1 || offer == null) JsonNull.INSTANCE else JsonObject().apply {
                    addProperty("showSpace", 1)
                    addProperty("hasDiscount", 0)
                    add("webPaymentVo", offer.deepCopy())
                    addProperty("spaceTextWithDiscount", "Members watch ad-free")
                    addProperty("spaceTextWithoutDiscount", "Members watch ad-free")
                })
                add("coinsExchangeSubVo", JsonNull.INSTANCE)
            })
            "cf001/uninstall/retain" -> ok(JsonObject().apply {
                // The retain shortcuts (data file: retainItems, scene EPISODE / SUBSCRIBE / POINTS /
                // COINS) in their order: EPISODE's action is the bookId of the user's latest
                // watched drama (else the data's), SUBSCRIBE only for a non-member.
                val latest = userList("history", uid).firstOrNull()?.asJsonObject?.str("bookId").orEmpty()
                add("retainItemList", JsonArray().apply {
                    data.getAsJsonArray("retainItems")?.map { it.asJsonObject }
                        ?.filter { it.str("scene") != "SUBSCRIBE" || user.int("isVip") != 1 }
                        ?.sortedBy { it.int("sort") }?.forEach { item ->
                            add(item.deepCopy().apply { if (item.str("scene") == "EPISODE" && latest.isNotEmpty()) addProperty("action", latest) })
                        }
                })
            })
            "chapterv2/sectionUnlock" -> unlock(body, user).apply {
                get("data")?.takeIf { it.isJsonObject }?.asJsonObject?.addProperty("sectionId", body.int("sectionId"))
            }
            "comment/get" -> {
                val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
                val mine = data.getAsJsonObject("ratings")?.getAsJsonObject(drama.str("bookId"))?.get(uid)?.asInt
                ok(ratingConf(drama, uid).takeIf { it.isJsonObject } ?: data.getAsJsonObject("ratingPopup")!!.deepCopy().apply {
                    addProperty("rated", true)
                    addProperty("userRate", mine ?: 0)
                })
            }
            "comment/add" -> {
                // One rating (1 to 5) per user and drama, with an optional comment.
                val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
                val rate = body.int("rate")
                if (rate !in 1..5) return fail(2301, "rate must be 1 to 5")
                if (!data.has("ratings")) data.add("ratings", JsonObject())
                val ratings = data.getAsJsonObject("ratings")
                if (!ratings.has(drama.str("bookId"))) ratings.add(drama.str("bookId"), JsonObject())
                ratings.getAsJsonObject(drama.str("bookId")).addProperty(uid, rate)
                if (body.str("comment").isNotEmpty()) reports.add(path to body)
                ok(JsonObject().apply {
                    addProperty("result", true)
                    addProperty("rating", rate)
                })
            }
            "play-share/award" -> ok(shareAward(user, body.get("onlyText")?.asBoolean == false))
            "play-share/v2/award" -> ok(JsonObject().apply {
                val award = shareAward(user, body.get("onlyText")?.asBoolean == false)
                add("shareCoin", award)
                add("shareDrama", JsonObject().apply {
                    addProperty("hasSharePrivilege", user.int("isVip") == 1)
                    addProperty("totalShareCredits", award.int("totalTimes"))
                    addProperty("remainingShareCredits", award.int("times"))
                    addProperty("nextShareTime", 0)
                })
            })
            "py001/startOrder" -> {
                // An order for a product (moneyId) of the data file; paid only once its purchase
                // is verified by notifyServer.
                val product = (data.getAsJsonArray("products").map { it.asJsonObject } +
                    (data.getAsJsonArray("subscriptions")?.map { it.asJsonObject } ?: emptyList()) + listOfNotNull(couponGear(user)))
                    .firstOrNull { it.str("id") == body.str("moneyId") } ?: return fail(3001, "no such product")
                val orders = userList("orders", uid)
                val orderId = "$uid${System.currentTimeMillis() % 100000000}${orders.size() + 1}"
                orders.add(JsonObject().apply {
                    addProperty("orderId", orderId)
                    addProperty("productId", product.str("productId"))
                    addProperty("moneyId", product.str("id"))
                    addProperty("subscribe", if (product.has("gearType")) 1 else 0)
                    addProperty("discountPrice", product.str("discountPrice"))
                    addProperty("bookId", body.str("bookId"))
                    addProperty("paid", 0)
                })
                ok(JsonObject().apply {
                    addProperty("orderId", orderId)
                    addProperty("sku", product.str("productId"))
                    addProperty("layerId", "")
                    addProperty("groupId", "")
                })
            }
            "py001/notifyServer" -> notifyServer(body, user)
            "py001/payment/query" -> ok(JsonObject().apply {
                // The user's latest order and whether it is paid (1) or not (0).
                val order = userList("orders", uid).lastOrNull()?.asJsonObject
                addProperty("orderId", order?.str("orderId")?.takeLast(9)?.toIntOrNull() ?: 0)
                addProperty("payStatus", order?.int("paid") ?: 0)
                addProperty("purchaseToken", order?.str("purchaseToken") ?: "")
                addProperty("message", if (order?.int("paid") == 1) "paid" else "not paid")
                addProperty("noticeContext", "")
                addProperty("isLoop", false)
                addProperty("buyProductType", order?.int("subscribe") ?: 0)
            })
            "py001/payment/popUp" -> {
                // No other payment way than the store's billing: no page to jump to, no actions.
                val known = (data.getAsJsonArray("products").map { it.asJsonObject } +
                    (data.getAsJsonArray("subscriptions")?.map { it.asJsonObject } ?: emptyList())).any { it.str("productId") == body.str("productId") }
                if (!known) return fail(3001, "no such product")
                ok(JsonObject().apply {
                    addProperty("jumpUrl", "")
                    add("tpActionList", JsonArray())
                    addProperty("purchaseToken", "")
                })
            }
            "py001/reNew/getRenewNotifyInfo" -> ok(JsonObject().apply {
                // A cancelled subscription is offered for renewal until the notice was shown.
                val cancelled = subscriptions(user).firstOrNull { it.int("isCancelSub") == 1 }
                val show = cancelled != null && user.int("renewNotified") == 0
                addProperty("showNotify", if (show) 1 else 0)
                addProperty("productId", cancelled?.str("productId") ?: "")
                addProperty("primaryTitle", if (show) "Your membership was cancelled" else "")
                addProperty("secondTitle", if (show) cancelled!!.str("subscribeTitleContent") else "")
                addProperty("buttonContent", if (show) "Renew" else "")
                addProperty("notifyMessage", if (show) "Renew to keep watching ad-free" else "")
            })
            "py001/reNew/reportRenewNotifyInfo" -> {
                user.addProperty("renewNotified", 1)
                ok(JsonNull.INSTANCE)
            }
            "ur001/submitEmail" -> {
                val email = body.str("email")
                if (!email.contains("@")) return fail(2401, "not an email address")
                user.addProperty("email", email)
                ok(JsonNull.INSTANCE)
            }
            "py001/list" -> ok(JsonObject().apply {
                // requestType 14 (the subscription page's Subscribe) and 3 (the points page's
                // Subscribe now) list the subscriptions only; any other the coin packs.
                val list = if (body.int("requestType") in ONLY_SUBSCRIBE) data.getAsJsonArray("subscriptions") else data.getAsJsonArray("products")
                add("paymentList", list?.deepCopy() ?: JsonArray())
                add("visitCheckpointInfo", visitCheckpoint(user))
            })
            else -> fail(1404, "endpoint not served by the stand-in: $path")
        }
    }

    /**
     * A store channel (channelId, the first when none is sent): its columns, the first page of the
     * recommendations and the channel tabs with their channelType (1 explore, 2 new dramas,
     * 3 ranking, 4 genres). A new drama page (sent with pageNo) pages the released dramas, newest
     * first, as newTheaterList.
     */
    private fun storePage(body: JsonObject, uid: String): JsonObject {
        val channels = data.getAsJsonArray("channels").map { it.asJsonObject }
        val channelId = if (body.has("channelId") && !body.get("channelId").isJsonNull) body.get("channelId").asInt else channels.first().int("channelId")
        val channel = channels.firstOrNull { it.int("channelId") == channelId } ?: channels.first()
        val columns = channel.getAsJsonArray("columns").map { it.asJsonObject }
        return JsonObject().apply {
            add("bannerList", JsonArray().apply { released().take(3).forEach { add(storeItem(it, uid).apply { addProperty("bannerUrl", "") }) } })
            add("columnVoList", JsonArray().apply {
                columns.forEachIndexed { pos, column ->
                    add(JsonObject().apply {
                        addProperty("columnId", column.int("columnId"))
                        addProperty("title", column.str("title"))
                        addProperty("subTitle", "")
                        addProperty("style", column.str("style"))
                        addProperty("columnPos", pos)
                        add("bookList", JsonArray().apply {
                            column.getAsJsonArray("bookIds").mapNotNull { drama(it.asString) }.forEachIndexed { i, d ->
                                add(storeItem(d, uid).apply {
                                    addProperty("columnId", column.int("columnId"))
                                    addProperty("columnName", column.str("title"))
                                    addProperty("style", column.str("style"))
                                    addProperty("columnPos", pos)
                                    addProperty("contentPos", i)
                                })
                            }
                        })
                    })
                }
            })
            add("recommendList", page(JsonObject(), released().sortedByDescending { it.int("playCount") }.map { recommendItem(it, uid) }, RECOMMEND_PAGE))
            if (body.has("pageNo")) {
                add("newTheaterList", page(body, released().sortedByDescending { it.get("lastChapterUtime")?.asLong ?: 0L }.map { storeItem(it, uid) }, NEW_THEATER_PAGE))
            }
            add("channelList", JsonArray().apply {
                channels.forEach { ch ->
                    add(JsonObject().apply {
                        addProperty("channelId", ch.int("channelId"))
                        addProperty("channelName", ch.str("name"))
                        addProperty("channelType", ch.get("channelType")?.asInt ?: 1)
                        addProperty("channelTypeName", ch.str("name"))
                    })
                }
            })
            addProperty("recommendListTitle", "Recommended")
            add("searchHotWords", data.getAsJsonArray("searchHotWords").deepCopy())
            addProperty("reserveChannelFlag", true)
        }
    }

    /** The rank tabs of the data file. */
    private fun rankTypes(): List<JsonObject> = data.getAsJsonArray("rankTypes").map { it.asJsonObject }

    /** The released dramas in the order of one rank tab (its sortBy field, highest first). */
    private fun ranked(type: JsonObject): List<JsonObject> =
        released().sortedByDescending { it.get(type.str("sortBy"))?.asLong ?: 0L }

    /**
     * The genres page: the filter rows (type 1 the data's tags, type 5 the sort) and one page of
     * the dramas the chosen values pick (typeList entries carry the type and the chosen value).
     */
    private fun classify(body: JsonObject, uid: String): JsonObject {
        val chosen = body.get("typeList")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
        fun valueOf(type: Int) = chosen.firstOrNull { it.int("type") == type }
            ?.entrySet()?.firstOrNull { it.key != "type" && !it.value.isJsonNull }?.value?.asString.orEmpty()
        val tag = valueOf(1)
        var books = released().filter { d -> tag.isEmpty() || d.getAsJsonArray("tags").any { it.asString == tag } }
        books = if (valueOf(5) == "2") books.sortedByDescending { it.get("lastChapterUtime")?.asLong ?: 0L } else books.sortedByDescending { it.int("playCount") }
        val size = body.int("pageSize").takeIf { it > 0 } ?: 10
        val pageNo = maxOf(1, body.int("pageNo"))
        return ok(JsonObject().apply {
            add("classifyBookList", JsonObject().apply {
                add("records", JsonArray().apply { books.drop((pageNo - 1) * size).take(size).forEach { add(storeItem(it, uid)) } })
                addProperty("isMore", if (pageNo * size < books.size) 1 else 0)
            })
            add("classifyList", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("type", 1)
                    add("showList", JsonArray().apply {
                        add(categoryTag("All", ""))
                        allTags().forEach { add(categoryTag(it, it)) }
                    })
                })
                add(JsonObject().apply {
                    addProperty("type", 5)
                    add("showList", JsonArray().apply {
                        add(categoryTag("Popular", "1"))
                        add(categoryTag("Newest", "2"))
                    })
                })
            })
            addProperty("showLabels", body.get("showLabels")?.asBoolean ?: false)
        })
    }

    private fun categoryTag(display: String, value: String) = JsonObject().apply {
        addProperty("display", display)
        addProperty("value", value)
        addProperty("hitValue", value)
    }

    /** Every tag of the data's dramas, in first-seen order; a tag's id is its place in this list plus one. */
    private fun allTags(): List<String> =
        data.getAsJsonArray("dramas").flatMap { d -> d.asJsonObject.getAsJsonArray("tags").map { it.asString } }.distinct()

    private fun search(body: JsonObject, uid: String): JsonObject {
        val keyword = body.str("keyword").trim().lowercase()
        val matches = released().filter { d ->
            keyword.isNotEmpty() && (d.str("bookName").lowercase().contains(keyword) ||
                d.str("introduction").lowercase().contains(keyword) ||
                d.str("protagonist").lowercase().contains(keyword) || d.str("author").lowercase().contains(keyword) ||
                d.getAsJsonArray("tags").any { it.asString.lowercase() == keyword })
        }
        val pageNo = maxOf(1, body.int("pageNo"))
        val pageSize = body.int("pageSize").takeIf { it > 0 } ?: 10
        val pageItems = matches.drop((pageNo - 1) * pageSize).take(pageSize)
        return ok(JsonObject().apply {
            addProperty("keyword", body.str("keyword"))
            add("searchList", videos(pageItems, uid))
            // A search that finds nothing offers the most played dramas instead.
            add("recommendList", if (matches.isEmpty()) videos(released().sortedByDescending { it.int("playCount") }.take(6), uid) else JsonArray())
            addProperty("isMore", if (pageNo * pageSize < matches.size) 1 else 0)
            addProperty("totalSize", matches.size)
            addProperty("isRefresh", pageNo == 1)
        })
    }

    /**
     * Free and already unlocked chapters unlock at once; an ad unlock (unLockType 2) unlocks free
     * once alreadyViewedAdNums reaches the offer's needViewedAdNums (data file: activities; 1 when
     * none asks), else asks for more ads (status 8); otherwise the price is paid from bonus
     * first, then coins, or the unlock is refused (status 2) with the recharge products, sent to
     * the recharge screen (jumpType 1) or as the drama's data gives jumpType and rechargeStyle.
     */
    private fun unlock(body: JsonObject, user: JsonObject): JsonObject {
        val drama = drama(body.str("bookId")) ?: return fail(2001, "no such drama")
        val uid = user.str("uid")
        val chapters = chapters(drama, uid)
        val chapter = chapters.firstOrNull { it.str("chapterId") == body.str("chapterId") }
            ?: return fail(2002, "no such chapter")
        val price = drama.int("price")
        val result = JsonObject()
        val byAd = body.int("unLockType") == 2
        val needAds = data.getAsJsonArray("activities")?.map { it.asJsonObject }?.firstOrNull { it.int("needViewedAdNums") > 0 }?.int("needViewedAdNums") ?: 1
        if (byAd) {
            result.addProperty("unLockType", 2)
            result.addProperty("needViewedAdNums", needAds)
            // The ads seen are used up by the unlock.
            result.addProperty("alreadyViewedAdNums", if (body.int("alreadyViewedAdNums") >= needAds) 0 else body.int("alreadyViewedAdNums"))
        }
        if (chapter.int("isCharge") == 1 && byAd) {
            if (body.int("alreadyViewedAdNums") >= needAds) {
                val unlocked = data.getAsJsonObject("unlocked")
                if (!unlocked.has(uid)) unlocked.add(uid, JsonArray())
                unlocked.getAsJsonArray(uid).add(chapter.str("chapterId"))
                result.addProperty("status", 1)
            } else {
                result.addProperty("status", 8)
            }
        } else if (chapter.int("isCharge") == 1) {
            val bonus = user.int("bonus")
            val coins = user.int("coins")
            if (bonus + coins < price) {
                result.addProperty("status", 2)
                result.addProperty("jumpType", drama.get("jumpType")?.asInt ?: 1)
                drama.get("rechargeStyle")?.let { result.add("rechargeStyle", it) }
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
        // Only an unlocked (or free) episode comes back, with its video address.
        if (result.int("status") == 1) {
            val current = chapters(drama, uid).first { it.str("chapterId") == chapter.str("chapterId") }
            result.add("chapterList", JsonArray().apply { add(current) })
        }
        result.add("visitCheckpointInfo", visitCheckpoint(user))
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
                // A paid episode the user unlocked is no longer charged.
                addProperty("isCharge", if (charged && !paid) 1 else 0)
                addProperty("chargeChapter", charged && !paid)
                addProperty("isPay", if (paid) 1 else 0)
                addProperty("chapterType", 0)
                // Only chapters the user may watch carry their video address (on this server).
                add("cdnList", JsonArray().apply {
                    if (!charged || paid) add(JsonObject().apply {
                        addProperty("cdnDomain", hostAndPort)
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

    /**
     * The share award: data shareAward coins for each of the first shareTimes shares a day.
     * times is what is left today; status 1 while some are left, 2 when none (come back tomorrow).
     * With claim the share is counted and paid.
     */
    private fun shareAward(user: JsonObject, claim: Boolean): JsonObject {
        val today = LocalDate.now().toEpochDay().toInt()
        val total = data.get("shareTimes")?.asInt ?: 0
        val coins = data.get("shareAward")?.asInt ?: 0
        var used = if (user.int("shareDay") == today) user.int("sharesToday") else 0
        if (claim && used < total) {
            used++
            user.addProperty("shareDay", today)
            user.addProperty("sharesToday", used)
            user.addProperty("bonus", user.int("bonus") + coins)
            addReward(user.str("uid"), coins, "Share award")
        }
        return JsonObject().apply {
            addProperty("coins", coins)
            addProperty("times", total - used)
            addProperty("totalTimes", total)
            addProperty("status", if (used < total) 1 else 2)
            addProperty("taskId", 0)
            addProperty("onlyText", !claim)
            addProperty("lastText", if (used < total) "+$coins bonus for sharing" else "Share again tomorrow")
        }
    }

    /** The attribution parameters an install's request carries. */
    private fun attributionParam(body: JsonObject, drama: JsonObject?) = JsonObject().apply {
        addProperty("chbid", drama?.str("bookId") ?: "")
        addProperty("chid", body.str("chid"))
        addProperty("chidTime", System.currentTimeMillis())
        addProperty("mbid", drama?.str("bookId") ?: "")
        addProperty("mchid", body.str("chid"))
        addProperty("mchidTime", System.currentTimeMillis())
        addProperty("media", body.str("media"))
        addProperty("originChid", body.str("chid"))
        addProperty("campaignId", body.str("cid"))
        addProperty("campaignName", "")
        addProperty("tfAdId", "")
        addProperty("tfAdName", "")
        addProperty("tfGroupId", "")
    }

    /**
     * Purchase verification: the purchase (resultInfo, the store's purchase JSON) must be one the
     * data file holds (purchases, by purchaseToken) for an open order of this user; then the order
     * is paid and its coins or membership granted (rechargeResult 0). Anything else is refused
     * (rechargeResult 1).
     */
    private fun notifyServer(body: JsonObject, user: JsonObject): JsonObject {
        val uid = user.str("uid")
        val purchase = runCatching { JsonParser.parseString(body.str("resultInfo")).asJsonObject }.getOrNull()
        val token = purchase?.str("purchaseToken").orEmpty()
        val held = data.getAsJsonArray("purchases")?.map { it.asJsonObject }
            ?.firstOrNull { token.isNotEmpty() && it.str("purchaseToken") == token && it.int("used") == 0 }
        val order = userList("orders", uid).map { it.asJsonObject }
            .firstOrNull { it.str("orderId") == body.str("orderId") && it.int("paid") == 0 && it.str("productId") == held?.str("productId") }
        val result = JsonObject().apply {
            addProperty("orderId", body.str("orderId"))
            addProperty("orderSourceScene", body.int("orderSourceScene"))
            addProperty("productId", purchase?.str("productId") ?: "")
        }
        if (held == null || order == null) {
            result.addProperty("rechargeResult", 1)
            result.addProperty("result", "purchase not verified")
            return ok(result)
        }
        held.addProperty("used", 1)
        order.addProperty("paid", 1)
        order.addProperty("purchaseToken", token)
        val product = data.getAsJsonArray("products").map { it.asJsonObject }.firstOrNull { it.str("productId") == order.str("productId") }
        if (product != null) {
            user.addProperty("coins", user.int("coins") + product.int("coins"))
            user.addProperty("bonus", user.int("bonus") + product.int("bonus"))
            userList("recharges", uid).asList().add(0, JsonObject().apply {
                addProperty("id", order.str("orderId"))
                addProperty("coins", product.int("coins"))
                addProperty("bonus", product.int("bonus"))
                addProperty("money", product.int("money"))
                addProperty("descr", product.str("descr"))
                addProperty("ctime", System.currentTimeMillis().toString())
            })
        } else {
            user.addProperty("isVip", 1)
        }
        return ok(result.apply {
            addProperty("rechargeResult", 0)
            addProperty("result", "paid")
            addProperty("coins", product?.int("coins") ?: 0)
            addProperty("bonus", product?.int("bonus") ?: 0)
            addProperty("allCoins", user.int("coins"))
            addProperty("allBonus", user.int("bonus"))
            addProperty("isVip", user.int("isVip"))
        })
    }

    /** The share links of a drama: pages of this server. */
    private fun shareVo(drama: JsonObject) = JsonObject().apply {
        addProperty("shareId", drama.str("bookId"))
        addProperty("link", "${baseUrl}share/${drama.str("bookId")}")
        addProperty("dramaShareLink", "${baseUrl}share/${drama.str("bookId")}")
        addProperty("description", drama.str("introduction"))
        addProperty("shareDescription", drama.str("introduction"))
        // The data file's share targets, or none (null: the app offers its default apps).
        add("shareApps", data.get("shareApps")?.takeIf { it.isJsonArray }?.deepCopy() ?: JsonNull.INSTANCE)
    }

    /**
     * The rating prompt of a drama (data file: ratingPopup, the episode it shows after): the mean
     * of the users' ratings so far and whether this user has rated. No prompt once rated.
     */
    private fun ratingConf(drama: JsonObject, uid: String): JsonElement {
        val conf = data.getAsJsonObject("ratingPopup") ?: return JsonNull.INSTANCE
        val ratings = data.getAsJsonObject("ratings")?.getAsJsonObject(drama.str("bookId"))
        val mine = ratings?.get(uid)?.asInt
        if (mine != null) return JsonNull.INSTANCE
        val all = ratings?.entrySet()?.map { it.value.asInt } ?: emptyList()
        return conf.deepCopy().apply {
            addProperty("popupChapterIndex", minOf(conf.int("popupChapterIndex"), maxOf(0, drama.int("chapterCount") - 1)))
            addProperty("rate", if (all.isEmpty()) "" else "%.1f".format(java.util.Locale.US, all.average()))
            addProperty("ratingCount", all.size.toString())
            addProperty("rated", false)
            addProperty("userRate", 0)
        }
    }

    /**
     * The checkpoint coupon offer (data file: visitCheckpoint) for the users the data offers it to
     * (checkpointOffer): first visit of the day until the user matched the coupon today.
     */
    private fun visitCheckpoint(user: JsonObject): JsonElement {
        if (user.get("checkpointOffer")?.asBoolean != true) return JsonNull.INSTANCE
        val conf = data.get("visitCheckpoint")?.takeIf { it.isJsonObject }?.asJsonObject ?: return JsonNull.INSTANCE
        val today = LocalDate.now().toEpochDay().toInt()
        return conf.deepCopy().apply {
            addProperty("showVisitCheckpoint", 1)
            addProperty("todayFirstVisitCheckpoint", if (user.int("lastCheckpointDay") == today) 0 else 1)
        }
    }

    private fun welfare(user: JsonObject): JsonObject {
        val today = LocalDate.now().toEpochDay().toInt()
        val signedToday = user.int("lastSignDay") == today
        val streak = if (signedToday || user.int("lastSignDay") == today - 1) user.int("continueDay") else 0
        val awards = data.getAsJsonArray("signInAwards")
        // Days of the current week already received (a full week shows all seven on its last day).
        val received = if (signedToday && streak % awards.size() == 0 && streak > 0) awards.size() else streak % awards.size()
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
                        // 3: received (as WelfareSignInView reads it).
                        addProperty("status", if (day < received) 3 else 0)
                    })
                }
            })
            // Today's tile: the day just signed, or the one signing will receive.
            addProperty("dayOfWeek", if (signedToday) received else received + 1)
            add("tasks", tasks(user))
            addProperty("layerId", "")
            addProperty("groupId", "")
            addProperty("adGroupId", "")
            addProperty("adGroupName", "")
            addProperty("adLayerId", "")
            addProperty("adLayerName", "")
        }
    }

    /**
     * The welfare tasks of the data file with this user's status: 1 to do, 2 done and to be
     * received (its action reported, or its condition met: shelf / history not empty), 3 received.
     */
    private fun tasks(user: JsonObject) = JsonArray().apply {
        val uid = user.str("uid")
        val received = userList("receivedTasks", uid).map { it.asInt }
        val reported = userList("reportedTasks", uid).map { it.asInt }
        data.getAsJsonArray("tasks")?.map { it.asJsonObject }?.forEach { task ->
            val id = task.int("id")
            val met = reported.contains(task.int("actionType")) ||
                (task.str("condition").isNotEmpty() && userList(task.str("condition"), uid).size() > 0)
            add(task.deepCopy().apply {
                remove("condition")
                addProperty("taskStatus", when { id in received -> 3; met -> 2; else -> 1 })
                addProperty("showNum", "+${task.int("award")}")
                addProperty("sendNumber", task.int("award"))
            })
        }
    }

    /** The membership centre of a user: card, points, exchange items and the subscription products. */
    private fun membership(user: JsonObject) = JsonObject().apply {
        val member = user.int("isVip") == 1
        val status = if (member) 1 else 0
        add("membershipCardInfo", JsonObject().apply {
            addProperty("nickName", user.str("nickname"))
            addProperty("avatarUrl", "")
            addProperty("membershipTitle", if (member) "Member" else "Join membership")
            addProperty("membershipStatus", status)
            addProperty("memberType", if (member) 1 else 0)
            addProperty("memberExpireTimeStamp", subscriptions(user).maxOfOrNull { it.get("subscribeEndTime").asLong } ?: 0L)
            addProperty("points", user.int("points"))
            addProperty("claimedPoints", user.int("lastPointsClaimDay") == LocalDate.now().toEpochDay().toInt())
            addProperty("isMem", member)
        })
        addProperty("membershipStatus", status)
        addProperty("isMem", member)
        add("pointsRedemptionInfo", JsonObject().apply {
            add("pointsRedemptionInfoItemList", JsonArray().apply {
                data.getAsJsonArray("pointsExchange")?.map { it.asJsonObject }?.forEach { item ->
                    add(JsonObject().apply {
                        addProperty("exchangeId", item.int("exchangeId"))
                        addProperty("productId", item.int("productId"))
                        addProperty("changePoints", item.int("points"))
                        addProperty("title", item.str("title"))
                        addProperty("pictureUrl", "")
                        addProperty("membershipRules", "")
                    })
                }
            })
        })
        add("productInfo", JsonObject().apply {
            // The membership products the centre lists and buys from (data file: subscriptions),
            // led by the checkpoint coupon's gear while the user's coupon is active (matched today, time left).
            add("paymentList", JsonArray().apply {
                couponGear(user)?.let { add(it) }
                data.getAsJsonArray("subscriptions")?.let { addAll(it.deepCopy()) }
            })
            add("subscribeGearList", data.getAsJsonArray("subscriptions")?.deepCopy() ?: JsonArray())
            // The centre's coupon pop-up (RechargeCouponDialog) for that gear while the coupon has time left.
            couponGear(user)?.let { couponPopUp(it, user) }?.let { add("rechargePopUp", it) }
        })
        add("membershipChoiceInfo", JsonObject().apply {
            add("bookSimpleVoList", JsonArray().apply { released().take(4).forEach { add(storeItem(it, user.str("uid"))) } })
        })
        add("membershipReservedInfo", JsonObject().apply {
            addProperty("title", "Coming soon")
            add("bookSimpleVoList", JsonArray().apply {
                data.getAsJsonArray("dramas").map { it.asJsonObject }.filter { it.get("upcoming").asBoolean }.forEach { add(storeItem(it, user.str("uid"))) }
            })
        })
    }

    /**
     * The checkpoint coupon's payment gear (visitCheckpoint.webPaymentVo) with the milliseconds left of the coupon
     * (couponValidity) if the user matched the coupon today and it has time left, else null.
     */
    private fun couponGear(user: JsonObject): JsonObject? {
        val left = (user.get("checkpointCouponEnd")?.asLong ?: 0L) - System.currentTimeMillis()
        return visitCheckpoint(user).takeIf { it.isJsonObject && left > 0 && user.int("lastCheckpointDay") == LocalDate.now().toEpochDay().toInt() }
            ?.asJsonObject?.get("webPaymentVo")?.takeIf { it.isJsonObject }?.asJsonObject?.deepCopy()?.apply { addProperty("couponValidity", left) }
    }

    /**
     * The coupon pop-up of the coupon's [gear], in the fields RechargeCouponDialog and RechargeFailDialog read: the
     * gear's id, product and prices (the currency is what its money holds before the price), its days as the
     * dialog's period code (0 a month, 1 a week, 3 a quarter, 12 a year) and the milliseconds left of the coupon the
     * user matched (couponTimeLeftMillis from then); null once none are left.
     */
    private fun couponPopUp(gear: JsonObject, user: JsonObject): JsonObject? {
        val left = (user.get("checkpointCouponEnd")?.asLong ?: 0L) - System.currentTimeMillis()
        val currency = gear.str("money").removeSuffix(gear.str("discountPrice"))
        return JsonObject().takeIf { left > 0 }?.apply {
            addProperty("couponValidity", left)
            addProperty("moneyId", gear.int("id"))
            addProperty("productId", gear.str("productId"))
            addProperty("memberType", gear.int("memberType"))
            addProperty("currencyUnit", currency)
            addProperty("discountPrice", gear.str("discountPrice").toDouble())
            addProperty("originalPrice", gear.str("originalPrice").removePrefix(currency).toDouble())
            addProperty("servicePeriod", mapOf(30 to 0, 7 to 1, 90 to 3, 365 to 12)[gear.int("servicePeriod")])
            addProperty("needPopUp", 1)
        }
    }

    /** The user's subscriptions (data file: users[].subscriptions), each with its cancel state. */
    private fun subscriptions(user: JsonObject): List<JsonObject> =
        user.getAsJsonArray("subscriptions")?.map { it.asJsonObject } ?: emptyList()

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
        addProperty("receivePoints", if (user.int("lastPointsClaimDay") == LocalDate.now().toEpochDay().toInt()) 0 else data.get("dailyPoints")?.asInt ?: 0)
        addProperty("memberType", if (user.int("isVip") == 1) 1 else 0)
        addProperty("loginStatus", user.int("everLogin"))
        addProperty("persona", user.str("persona"))
        // Profile counts a member by this status (MembershipCenterBean.isMem: IsMem 4 or WillMem 5), the centre's page by PaidMem (1);
        // anyone else keeps the membership's NoMem (0), from which Profile draws its non-member card.
        add("membershipInfo", membership(user).apply { if (user.int("isVip") == 1) addProperty("membershipStatus", 4) })
        addProperty("homePageStyle", homePageStyle())
        // Profile's Events row (data file: activityCenter): its switch and its page on this server.
        add("activityCenterInfo", data.getAsJsonObject("activityCenter")?.let { c ->
            JsonObject().apply {
                addProperty("showActivityCenter", c.int("showActivityCenter"))
                addProperty("activityCenterUrl", "$baseUrl${c.str("activityCenterPath")}")
            }
        } ?: JsonNull.INSTANCE)
    }

    /** The store's style (data file: homePageStyle; 1 the V2 explore page, else the first style). */
    private fun homePageStyle(): Int = data.get("homePageStyle")?.asInt ?: 0

    private fun storeItem(drama: JsonObject, uid: String, rankType: JsonObject = rankTypes().first()) = JsonObject().apply {
        addProperty("bookId", drama.str("bookId"))
        addProperty("bookName", drama.str("bookName"))
        addProperty("coverWap", "")
        addProperty("introduction", drama.str("introduction"))
        add("tags", drama.getAsJsonArray("tags").deepCopy())
        addProperty("chapterCount", drama.int("chapterCount"))
        addProperty("inLibrary", userList("shelf", uid).any { it.asString == drama.str("bookId") })
        addProperty("reserveStatus", if (userList("reservations", uid).any { it.asString == drama.str("bookId") }) 1 else 0)
        addProperty("playCount", drama.int("playCount").toString())
        // An upcoming drama's trailer is a video of this server.
        addProperty("reserveVideoPath", if (drama.get("upcoming").asBoolean) "${baseUrl}video/trailer-${drama.str("bookId")}.mp4" else "")
        add("tagV3s", tagVos(drama))
        val place = ranked(rankType).indexOf(drama)
        add("rankVo", if (place < 0) JsonNull.INSTANCE else JsonObject().apply {
            addProperty("rankType", rankType.int("rankType"))
            addProperty("rankName", rankType.str("rankName"))
            addProperty("rankId", rankType.str("rankType"))
            addProperty("rankButtonName", rankType.str("rankName"))
            addProperty("sort", place + 1)
            addProperty("hotCode", drama.int("playCount").toString())
            addProperty("recCopy", "No. ${place + 1} in ${rankType.str("rankName")}")
        })
    }

    /** A recommended drama carries no rank line, so its card shows its tags. */
    private fun recommendItem(drama: JsonObject, uid: String) = storeItem(drama, uid).apply { remove("rankVo") }

    private fun tagVos(drama: JsonObject) = JsonArray().apply {
        val tags = allTags()
        drama.getAsJsonArray("tags").forEach { t ->
            add(JsonObject().apply {
                addProperty("tagId", tags.indexOf(t.asString) + 1)
                addProperty("tagName", t.asString)
                addProperty("tagEnName", t.asString)
            })
        }
    }

    private fun videos(dramas: List<JsonObject>, uid: String) = JsonArray().apply {
        dramas.forEach { d ->
            add(JsonObject().apply {
                addProperty("bookId", d.str("bookId"))
                addProperty("bookName", d.str("bookName"))
                addProperty("cover", "")
                addProperty("introduction", d.str("introduction"))
                addProperty("author", d.str("author"))
                addProperty("protagonist", d.str("protagonist"))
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
        addProperty("recentlyProgress", "Watched up to EP ${chapterIndex + 1} / ${drama.int("chapterCount")} EPs")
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

    /** The farthest episode index read in a drama (its history entry: the last read or any before it), -1 if none. */
    private fun farthestRead(drama: JsonObject, uid: String): Int = userList("history", uid).map { it.asJsonObject }
        .firstOrNull { it.str("bookId") == drama.str("bookId") }?.let { maxOf(it.int("chapterIndex"), it.int("farthestChapterIndex")) } ?: -1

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

    /** A bonus received: its time and its end (data file: bonusValidDays later), as the app shows them. */
    private fun addReward(uid: String, bonus: Int, descr: String) {
        val rewards = userList("rewards", uid)
        val now = java.time.LocalDateTime.now()
        rewards.asList().add(0, JsonObject().apply {
            addProperty("id", rewards.size() + 1)
            addProperty("coins", bonus)
            addProperty("remain", bonus)
            addProperty("descr", descr)
            addProperty("ctime", now.format(SHOWN_TIME))
            addProperty("endTime", now.plusDays((data.get("bonusValidDays")?.asLong ?: 0L)).format(SHOWN_TIME))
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
     * left: no bid (an answer with no seat).
     */
    private fun rtbAuction(body: JsonObject): JsonObject {
        val tagId = body.str("tagId")
        val floor = body.str("bidFloor").toDoubleOrNull() ?: 0.0
        val winner = data.getAsJsonArray("rtbDemand")?.map { it.asJsonObject }
            ?.filter { d -> d.getAsJsonArray("tagIds").any { it.asString == tagId } && d.get("price").asDouble >= floor }
            ?.maxByOrNull { it.get("price").asDouble }
        val w = body.int("videoW")
        val h = body.int("videoH")
        val auctionId = sha256("$tagId${System.nanoTime()}").take(16)
        if (winner == null) return ok(JsonObject().apply { addProperty("id", auctionId); add("seatbid", JsonArray()) })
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
                            // This VAST InLine ad holds only Creatives, with one Linear's Duration
                            // and a MediaFile; VAST 3.0 also requires every InLine ad to carry
                            // AdSystem, AdTitle and Impression elements, and every MediaFile a
                            // delivery attribute, and this markup has none of them.
                            addProperty("adm", "<VAST version=\"3.0\"><Ad id=\"${winner.str("crid")}\"><InLine><Creatives><Creative><Linear>" +
                                "<Duration>${winner.str("duration")}</Duration><MediaFiles><MediaFile type=\"video/mp4\" width=\"$w\" height=\"$h\">" +
                                "${baseUrl}${winner.str("media")}</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>")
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
        private const val RECOMMEND_PAGE = 4
        private const val NEW_THEATER_PAGE = 6
        private const val FEED_PAGE = 3
        /** Dates as the app shows them (TimeUtils2.formatTimestamp). */
        private val SHOWN_TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        /** py001/list's requestTypes for a list of subscriptions only (JumpUtils.openRecharge(.., 14), the points page's 3). */
        private val ONLY_SUBSCRIBE = setOf(14, 3)

        /** Where the tracker and the error log post (BatchBigDataPlatform, under the host setting). */
        private val TRACKER_PATHS = setOf("clientlog", "clientlog.php")

        /** Report endpoints: the stand-in records the report and answers that it was taken. */
        private val ACKNOWLEDGED = setOf(
            "operation/report", "common/report", "ad/reportFlag", "ap001/userProfile/update",
            "pe001/user/token", "ad/updateGdprConsent", "py001/reportUserSub", "py001/reportUserFailSub",
            "cpaRecord/code/record", "benefit/share", "pe001/user/feedback",
        )

        /** Starts a server on the loopback address at port (0 = a free port) with the data file. */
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
