/*
 * Stand-in for the app's backend: an HTTP + websocket server on 127.0.0.1 built on okhttp's
 * MockWebServer with its own Dispatcher. It answers every path of net/SjsdService.kt with the
 * status/msg/data envelope the beans expect (status 200 = OK), serves the app's main base at "/",
 * the web base at "/web/" and the push base at "/tio/" (each also under "/passenger/" and
 * "/api/"), upgrades "/ws?Authorization=<token>" to the push websocket, serves placeholder
 * pictures under "/static/", and offers a driver control under "/driver/" so that a run or a test
 * can act as the driver. The token is read from the Authorization header; a missing or unknown
 * token on a path that needs a user answers HTTP 401. State lives in memory (see Backend).
 * No android.* class is used, so it runs on a plain JVM: SjsdServer.main(args) starts it.
 */
package server

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.io.File
import java.math.BigDecimal
import java.net.InetAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Clock
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class SjsdServer @JvmOverloads constructor(
    val settings: Settings = Settings(),
    regionsFile: File? = null
) {
    val regions: Regions = Regions.load(regionsFile)
    val push: PushHub
    val backend: Backend

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val paySecret: String
    private val routes = HashMap<String, Route>()
    private var server: MockWebServer? = null
    private var scheduler: ScheduledExecutorService? = null
    private var host = "127.0.0.1"

    init {
        lateinit var b: Backend
        push = PushHub({ token -> b.userIdForToken(token) }, { userId, text -> b.clientMessage(userId, text) })
        b = Backend(settings, regions) { userId, json, durable -> push.push(userId, json, durable) }
        backend = b
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        paySecret = bytes.joinToString("") { String.format("%02x", it) }
        if (!regions.loaded) println("[server] warning: regions.json not found; region/cityList will fail")
        defineRoutes()
    }

    // ================================================================== lifecycle

    /** Starts on 127.0.0.1:[port] (0 = a free port) and returns the main base URL, "http://127.0.0.1:<port>/". */
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 0, bindHost: String = "127.0.0.1"): String {
        check(server == null) { "already started" }
        MWS_LOGGER.level = Level.WARNING
        val s = MockWebServer()
        s.dispatcher = Router(s)
        s.start(InetAddress.getByName(bindHost), port)
        host = bindHost
        val exec = ScheduledThreadPoolExecutor(1) { r -> Thread(r, "sjsd-server-timer").apply { isDaemon = true } }
        exec.removeOnCancelPolicy = true
        scheduler = exec
        backend.scheduler = exec
        server = s
        return baseUrl()
    }

    @Synchronized
    fun shutdown() {
        val s = server ?: return
        server = null
        backend.scheduler = null
        scheduler?.shutdownNow()
        scheduler = null
        push.closeAll()
        try {
            s.shutdown()
        } catch (e: java.io.IOException) {
            // already closed
        }
    }

    val port: Int get() = server?.port ?: throw IllegalStateException("not started")

    fun baseUrl(): String = "http://$host:$port/"
    fun webUrl(): String = baseUrl() + "web/"
    fun pushUrl(): String = baseUrl() + "tio/"
    fun wsUrl(token: String? = null): String = "ws://$host:$port/ws" + (token?.let { "?Authorization=$it" } ?: "")

    // ================================================================== methods for tests

    /** The last SMS code sent to [phone] (also printed as "SMS code for <phone>: <code>"). */
    fun lastCode(phone: String): String? = backend.lastCode(phone)

    /** The id of the user registered with [phone], or null. */
    fun userIdOf(phone: String): String? = backend.userByPhone(phone)?.id

    fun balanceOf(phone: String): String? = backend.userByPhone(phone)?.let { Money.str(it.balance) }

    /** Credits [amount] to a user's wallet (as a riding coin entry), e.g. to test withdrawals. */
    fun addBalance(phone: String, amount: String) {
        val u = backend.userByPhone(phone) ?: throw ApiException(404, "用户不存在")
        backend.addBalance(u, Money.parse(amount) ?: throw ApiException(400, "金额格式不正确"))
    }

    /** The order as OrderInfoBean JSON fields, or null. */
    fun order(orderId: String): Map<String, Any?>? = backend.orderById(orderId)?.let { backend.orderBean(it) }

    fun orderStatus(orderId: String): Int? = backend.orderById(orderId)?.status

    /** Paths (as routed, e.g. "order/list") whose next request answers HTTP 500, once each. */
    val failNext: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** Every push sent to a user (by user id or phone), oldest first. */
    fun pushedMessages(userIdOrPhone: String): List<String> =
        push.history(backend.userByPhone(userIdOrPhone)?.id ?: userIdOrPhone)

    fun connectedSockets(userIdOrPhone: String): Int =
        push.connectedCount(backend.userByPhone(userIdOrPhone)?.id ?: userIdOrPhone)

    /** Marks an order paid as the payment platform would (status 6 -> 7, push 9). platform 1 WeChat, 2 Alipay. */
    @JvmOverloads
    fun markPaid(orderId: String, platform: Int? = null): Map<String, Any?> = bean(backend.markPaid(orderId, platform))

    @JvmOverloads
    fun driverAccept(orderId: String, driverId: String? = null, lat: Double? = null, lng: Double? = null): Map<String, Any?> =
        bean(backend.accept(orderId, driverId, lat, lng))

    fun driverMove(orderId: String, lat: Double, lng: Double): Map<String, Any?> = bean(backend.move(orderId, lat, lng))
    fun driverArrive(orderId: String): Map<String, Any?> = bean(backend.arrive(orderId))
    fun driverStart(orderId: String): Map<String, Any?> = bean(backend.start(orderId))
    fun driverReach(orderId: String): Map<String, Any?> = bean(backend.reach(orderId))

    @JvmOverloads
    fun driverFinish(
        orderId: String,
        meters: Int? = null,
        highSpeed: String? = null,
        roadBridge: String? = null,
        parking: String? = null
    ): Map<String, Any?> = bean(backend.finish(orderId, meters, Money.parse(highSpeed), Money.parse(roadBridge), Money.parse(parking)))

    fun driverPay(orderId: String): Map<String, Any?> = markPaid(orderId)

    @JvmOverloads
    fun driverCancel(orderId: String, reason: String? = null): Map<String, Any?> = bean(backend.driverCancel(orderId, reason))

    @JvmOverloads
    fun driverTimeout(orderId: String, type: Int = 10): Map<String, Any?> = bean(backend.waitTimeout(orderId, type))

    /** The server's clock (SMS expiry, daily sign-in, times in the JSON). */
    var clock: Clock
        get() = backend.clock
        set(value) {
            backend.clock = value
        }

    private fun bean(o: Order) = backend.orderBean(o)

    // ================================================================== HTTP plumbing

    private enum class Auth { PUBLIC, OPTIONAL, USER }

    private class Route(val method: String, val auth: Auth, val handler: (Ctx) -> Any?)

    /** A whole reply; a handler returning anything else has it wrapped as data of an OK envelope. */
    private class Reply(
        val data: Any?,
        val status: Int = 200,
        val msg: String = "请求成功",
        val extra: Map<String, Any?> = emptyMap()
    )

    private class Ctx(
        val request: RecordedRequest,
        val path: String,
        val params: Map<String, String>,
        val token: String?,
        val optionalUser: User?,
        /** "http://<Host header>/", for picture URLs the phone can reach. */
        val base: String
    ) {
        val user: User get() = optionalUser ?: throw ApiException(401, "请先登录", 401)

        fun p(name: String): String? = params[name]

        fun int(name: String): Int? {
            val v = params[name]?.trim()
            if (v.isNullOrEmpty() || v == "null") return null
            return v.toIntOrNull() ?: throw ApiException(400, "参数${name}格式不正确")
        }

        fun double(name: String): Double? {
            val v = params[name]?.trim()
            if (v.isNullOrEmpty()) return null
            return v.toDoubleOrNull() ?: throw ApiException(400, "参数${name}格式不正确")
        }

        fun money(name: String): BigDecimal? {
            val v = params[name]?.trim()
            if (v.isNullOrEmpty()) return null
            return Money.parse(v) ?: throw ApiException(400, "参数${name}格式不正确")
        }
    }

    private inner class Router(private val owner: MockWebServer) : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            // MockWebServer queues every request for takeRequest(); drop it so a long run stays small.
            owner.takeRequest(0, TimeUnit.MILLISECONDS)
            val started = System.nanoTime()
            val response = try {
                handle(request)
            } catch (e: ApiException) {
                val data = if (e.status == 510) e.message else null
                json(e.httpCode, Reply(data, e.status, e.message ?: "请求失败"))
            } catch (e: Exception) {
                e.printStackTrace()
                json(500, Reply(null, 500, "服务器内部错误"))
            }
            val ms = (System.nanoTime() - started) / 1_000_000
            println("[http] ${request.method} ${request.requestUrl?.encodedPath()} -> ${response.status} (${ms}ms)")
            return response
        }
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: throw ApiException(400, "请求地址无效", 400)
        val segments = url.pathSegments().filter { it.isNotEmpty() }.toMutableList()
        if (segments.isNotEmpty() && segments[0] in PREFIXES) segments.removeAt(0)
        val path = segments.joinToString("/")
        val method = request.method ?: "GET"

        if (path == "ws") return webSocket(request, url.queryParameter("Authorization") ?: url.queryParameter("token"))
        if (path.startsWith("static/") && method == "GET") return staticFile(path)

        val route = routes[path] ?: throw ApiException(404, "接口不存在: /$path", 404)
        if (failNext.remove(path)) throw ApiException(500, "服务器内部错误", 500)
        if (route.method != "ANY" && route.method != method) throw ApiException(405, "请求方法不支持: $method", 405)

        val params = LinkedHashMap<String, String>()
        for (name in url.queryParameterNames()) url.queryParameter(name)?.let { params[name] = it }
        params.putAll(bodyParams(request))

        val token = (request.getHeader("Authorization") ?: url.queryParameter("Authorization"))
            ?.trim()?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }
        val user = backend.userForToken(token)
        if (route.auth == Auth.USER && user == null) {
            throw ApiException(401, if (token == null) "请先登录" else "登录已失效，请重新登录", 401)
        }
        val hostHeader = request.getHeader("Host") ?: "$host:$port"
        val ctx = Ctx(request, path, params, token, user, "http://$hostHeader/")
        val result = route.handler(ctx)
        return json(200, result as? Reply ?: Reply(result))
    }

    private fun bodyParams(request: RecordedRequest): Map<String, String> {
        if (request.bodySize <= 0) return emptyMap()
        val text = request.body.clone().readUtf8()
        val type = request.getHeader("Content-Type")?.lowercase() ?: ""
        val out = LinkedHashMap<String, String>()
        if (type.contains("json") || text.trimStart().startsWith("{")) {
            try {
                @Suppress("DEPRECATION")
                val o = JsonParser().parse(text).asJsonObject
                for ((k, v) in o.entrySet()) {
                    if (!v.isJsonNull) out[k] = if (v.isJsonPrimitive) v.asString else v.toString()
                }
            } catch (e: RuntimeException) {
                throw ApiException(400, "请求体不是有效的JSON", 400)
            }
            return out
        }
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val i = pair.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
            val v = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
            out[k] = v
        }
        return out
    }

    private fun json(http: Int, reply: Reply): MockResponse {
        val body = LinkedHashMap<String, Any?>()
        body["status"] = reply.status
        body["msg"] = reply.msg
        body["data"] = reply.data
        body.putAll(reply.extra)
        return MockResponse()
            .setResponseCode(http)
            .setHeader("Content-Type", "application/json;charset=utf-8")
            .setBody(gson.toJson(body))
    }

    private fun webSocket(request: RecordedRequest, token: String?): MockResponse {
        if (!"websocket".equals(request.getHeader("Upgrade"), ignoreCase = true) || request.getHeader("Sec-WebSocket-Key") == null) {
            throw ApiException(400, "需要WebSocket升级请求", 400)
        }
        val userId = token?.let { backend.userIdForToken(it.removePrefix("Bearer ").trim()) }
        if (token != null && userId == null) throw ApiException(401, "登录已失效，请重新登录", 401)
        return MockResponse().withWebSocketUpgrade(push.listener(userId))
    }

    /**
     * Every picture path ending in .png, .jpg, .jpeg or .gif gets the same 1x1 PNG, labelled
     * image/png whatever the extension, and any other name under static/ answers 404, so no real
     * picture content is ever served here. Note that the app's download URL from getApp ends in
     * .apk and so answers 404.
     */
    private fun staticFile(path: String): MockResponse {
        val lower = path.lowercase()
        if (!(lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif"))) {
            throw ApiException(404, "文件不存在", 404)
        }
        return MockResponse()
            .setResponseCode(200)
            .setHeader("Content-Type", "image/png")
            .setHeader("Cache-Control", "max-age=3600")
            .setBody(Buffer().write(PLACEHOLDER_PNG))
    }

    // ================================================================== routes

    private fun get(path: String, auth: Auth, h: (Ctx) -> Any?) {
        routes[path] = Route("GET", auth, h)
    }

    private fun post(path: String, auth: Auth, h: (Ctx) -> Any?) {
        routes[path] = Route("POST", auth, h)
    }

    private fun any(path: String, h: (Ctx) -> Any?) {
        routes[path] = Route("ANY", Auth.PUBLIC, h)
    }

    private fun defineRoutes() {
        val b = backend
        val PUBLIC = Auth.PUBLIC
        val OPTIONAL = Auth.OPTIONAL
        val USER = Auth.USER

        // ---- login and user
        post("sms/sendCode", PUBLIC) { c -> b.sendCode(c.p("mobile")); Reply("验证码已发送", msg = "验证码已发送") }
        post("mobile/login", PUBLIC) { c ->
            val (token, user) = b.login(c.p("account"), c.p("smsCode"), c.p("passengerId"), c.p("marketId"), c.p("areaCode"))
            Reply(token, msg = "登录成功", extra = mapOf("user" to b.userBean(user)))
        }
        post("fast/login", PUBLIC) { c -> b.fastLogin(c.p("token"), c.p("accessToken")); null }
        post("logout", USER) { c ->
            if (b.logout(c.token!!)) push.disconnect(c.user.id)
            Reply(null, msg = "已退出登录")
        }
        get("user/info", USER) { c -> b.userBean(c.user) }
        post("user/update", USER) { c -> b.updateBirthday(c.user, c.p("birthday")); Reply(null, msg = "修改成功") }
        post("push/confirm", USER) { c -> val n = push.confirm(c.user.id); Reply(null, msg = "已确认${n}条消息") }

        // ---- orders
        post("order/publish", USER) { c -> Reply(b.publish(c.user, c.params).id, msg = "下单成功") }
        get("order/runtime", USER) { c -> b.runtime(c.user)?.let { b.orderBean(it) } }
        get("order/info", USER) { c -> b.orderBean(b.order(c.user, c.p("orderId"))) }
        get("order/list", USER) { c -> b.orderList(c.user, c.int("pageNum"), c.p("startTime"), c.p("endTime")).map { b.orderBean(it) } }
        post("order/cancel", USER) { c ->
            b.cancelByPassenger(c.user, c.p("orderId"), c.int("reasonType"), c.p("reasonText"))
            Reply(null, msg = "取消成功")
        }
        get("order/getDriverOrder", USER) { c -> b.driverOrderInfo(c.user, c.p("orderId")) }
        get("getReason", PUBLIC) { c -> b.reasons(c.int("type")) }
        post("countDown/forType", OPTIONAL) { c -> b.countDown(c.optionalUser, c.int("type"), c.p("orderId")).toString() }
        post("calculateMoney", PUBLIC) { c -> b.calculateMoney(c.p("kmStr")) }
        get("queryCharge", PUBLIC) { _ -> b.queryCharge() }
        post("querySettingForApp", PUBLIC) { c -> b.config(c.p("areaCode"), c.base) }
        get("order/cashBackAndSwitch", PUBLIC) { c -> b.cashBack(c.p("amount")) }
        get("order/getGuoQinActInfo", OPTIONAL) { c -> b.activityInfo(c.optionalUser) }
        post("comment/save", USER) { c ->
            b.saveComment(c.user, c.p("orderId"), c.int("star"), c.p("content"), c.int("evaluate"))
            Reply(null, msg = "评价成功")
        }
        get("comment/info", USER) { c -> b.comment(c.user, c.p("orderId")) }

        // ---- payment
        post("aliPay/appPay", USER) { c -> b.aliPay(c.user, c.p("orderId"), c.p("userCouponId"), paySecret) }
        post("wxPay/appPay", USER) { c -> b.wxPay(c.user, c.p("orderId"), c.p("userCouponId"), paySecret) }

        // ---- coupons
        get("coupon/list", USER) { c -> b.coupons(c.user, c.int("pageNum"), c.int("useStatus"), c.p("orderId")) }
        get("coupon/showCouponImg", OPTIONAL) { c -> b.couponImage(c.optionalUser, c.int("type"), c.base) }
        get("coupon/updateCouponStatus", USER) { c -> b.couponPopupSeen(c.user); null }

        // ---- wallet and sign-in
        get("amountDetail/list", USER) { c -> b.amountDetail(c.user, c.int("pageNum"), c.p("startTime"), c.p("endTime")) }
        post("withdrawalPassenger/bindAccount", USER) { c -> b.bindAccount(c.user, c.p("alipay"), c.p("wechat")); Reply(null, msg = "绑定成功") }
        post("wxPay/transfer", USER) { c -> b.withdraw(c.user, 1, c.p("amount")); Reply(null, msg = "提现成功") }
        post("aliPay/transfer", USER) { c -> b.withdraw(c.user, 2, c.p("amount")); Reply(null, msg = "提现成功") }
        get("redPacket/sign", USER) { c -> Reply(Money.str(b.signIn(c.user)), msg = "签到成功") }
        get("redPacket/signPageData", USER) { c -> b.signPageData(c.user) }
        post("redPacket/open", USER) { c -> b.setRedPacketNotify(c.user, true); "已开启签到提醒" }
        post("redPacket/close", USER) { c -> b.setRedPacketNotify(c.user, false); "已关闭签到提醒" }

        // ---- common addresses
        get("commonAddress/list", USER) { c -> b.addresses(c.user) }
        post("commonAddress/save", USER) { c ->
            b.saveAddress(c.user, c.p("longitude"), c.p("latitude"), c.p("place"), c.int("type")); Reply(null, msg = "保存成功")
        }
        post("commonAddress/update", USER) { c ->
            b.updateAddress(c.user, c.p("id"), c.p("passenger_id"), c.p("longitude"), c.p("latitude"), c.p("place"), c.int("type"))
            Reply(null, msg = "修改成功")
        }
        post("commonAddress/delete", USER) { c -> b.deleteAddress(c.user, c.p("addressId")); Reply(null, msg = "删除成功") }

        // ---- driving agent requests
        post("order/agent", USER) { c -> Reply(b.createAgent(c.user, c.params).id, msg = "提交成功") }
        get("order/agentInfo", USER) { c -> b.agentList(c.user, false) }
        get("order/agentDetail", USER) { c -> b.agentList(c.user, true) }
        post("order/cancelOrderDrivingAgent", USER) { c -> b.cancelAgent(c.user, c.p("id")); "取消成功" }

        // ---- content and configuration
        get("region/cityList", PUBLIC) { _ -> regions.cityList() ?: throw ApiException(500, "区域数据缺失") }
        get("serviceTel", PUBLIC) { _ -> mapOf("service_tel" to settings.serviceTel) }
        get("passengerNotice", PUBLIC) { c ->
            val list = when (c.p("type")?.trim()) {
                "1" -> settings.announcements
                "2", null, "" -> settings.safetyNotices
                else -> emptyList()
            }
            list.mapIndexed { i, t -> linkedMapOf<String, Any?>("id" to (i + 1).toString(), "noticeTitle" to t, "params" to emptyMap<String, Any?>()) }
        }
        get("getAppPic", PUBLIC) { c ->
            linkedMapOf<String, Any?>(
                "id" to "AD1", "picName" to "splash", "picUrl" to c.base + "static/ad/splash.png",
                "time" to settings.adSeconds, "status" to if (settings.adEnabled) 0 else 1
            )
        }
        get("getApp", PUBLIC) { c ->
            val type = c.int("type") ?: 0
            val file = c.base + "static/app/passenger-${settings.appVersion}.apk"
            Reply(
                linkedMapOf<String, Any?>(
                    "type" to type, "os" to (c.int("os") ?: 0), "versionCode" to settings.appVersionCode,
                    "version" to settings.appVersion, "isForce" to settings.appForce,
                    "content" to settings.appContent, "file" to file
                ),
                extra = mapOf("url" to file)
            )
        }
        get("getShareInfo", OPTIONAL) { c ->
            linkedMapOf<String, Any?>(
                "share_title" to settings.shareTitle,
                "share_info" to settings.shareInfo,
                "share_img" to c.base + "static/share/invite.png",
                "share_url" to c.base + "share" + (c.optionalUser?.let { "?inviter=${it.id}" } ?: ""),
                "activity_switch" to settings.shareCashBackSwitch
            )
        }

        // ---- driver control (no token; any method)
        any("driver/accept") { c -> Reply(b.orderBean(b.accept(c.p("orderId"), c.p("driverId"), c.double("lat"), c.double("lng"))), msg = "已接单") }
        any("driver/move") { c -> Reply(b.orderBean(b.move(c.p("orderId"), c.double("lat"), c.double("lng"))), msg = "位置已更新") }
        any("driver/arrive") { c -> Reply(b.orderBean(b.arrive(c.p("orderId"))), msg = "已到达上车点") }
        any("driver/start") { c -> Reply(b.orderBean(b.start(c.p("orderId"))), msg = "行程开始") }
        any("driver/reach") { c -> Reply(b.orderBean(b.reach(c.p("orderId"))), msg = "已到达目的地") }
        any("driver/finish") { c ->
            val o = b.finish(c.p("orderId"), c.int("distance"), c.money("highSpeed"), c.money("roadBridge"), c.money("parking"))
            Reply(b.orderBean(o), msg = "行程结束，等待支付")
        }
        any("driver/pay") { c ->
            val id = c.p("orderId")?.trim() ?: throw ApiException(400, "缺少orderId")
            Reply(b.orderBean(b.markPaid(id, c.int("platform"))), msg = "已支付")
        }
        any("driver/cancel") { c -> Reply(b.orderBean(b.driverCancel(c.p("orderId"), c.p("reason"))), msg = "司机已取消") }
        any("driver/timeout") { c -> Reply(b.orderBean(b.waitTimeout(c.p("orderId"), c.int("type") ?: 10)), msg = "已推送超时") }
        any("driver/orders") { c -> b.allOrders(c.int("status")).map { b.orderBean(it) } }
        any("driver/drivers") { _ -> b.drivers() }
    }

    companion object {
        private val PREFIXES = setOf("passenger", "web", "tio", "api")

        /** Kept referenced so the level set in start() stays in force. */
        private val MWS_LOGGER: Logger = Logger.getLogger(MockWebServer::class.java.name)

        /** A 1x1 PNG for every picture URL the server hands out. */
        private val PLACEHOLDER_PNG: ByteArray = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGM4c+bMfwAIMANkhLK+mwAAAABJRU5ErkJggg=="
        )

        const val USAGE = """Driver control (any HTTP method, parameters in the query string or a form body):
  POST /driver/accept?orderId=ID[&driverId=D001][&lat=..&lng=..]   take a waiting order (push 3)
  POST /driver/move?orderId=ID&lat=..&lng=..                       position (push 4, or 11 with the fare on board)
  POST /driver/arrive?orderId=ID                                   at the pickup point (push 5)
  POST /driver/start?orderId=ID                                    passenger on board (push 6)
  POST /driver/reach?orderId=ID                                    at the destination (push 7)
  POST /driver/finish?orderId=ID[&distance=metres][&highSpeed=..&roadBridge=..&parking=..]
                                                                   settle the fare, ask for payment (push 7 if needed, then 8)
  POST /driver/pay?orderId=ID[&platform=1|2]                       mark paid (push 9)
  POST /driver/cancel?orderId=ID[&reason=..]                       driver cancels (push -2)
  POST /driver/timeout?orderId=ID[&type=10|12]                     "no driver yet": close the order (push 10|12)
  GET  /driver/orders[?status=N]   GET /driver/drivers             look around
SMS codes are printed as "SMS code for <phone>: <code>"."""

        /** Starts on the port in args[0] (default 8700) and runs until the process is stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toIntOrNull() ?: 8700
            val server = SjsdServer()
            val base = server.start(port)
            Runtime.getRuntime().addShutdownHook(Thread { server.shutdown() })
            println("Backend stand-in on $base")
            println("  main base: $base")
            println("  web base:  ${server.webUrl()}")
            println("  push base: ${server.pushUrl()}")
            println("  websocket: ${server.wsUrl()}?Authorization=<token>")
            println("  regions:   ${server.regions.source}")
            println(USAGE)
            CountDownLatch(1).await()
        }
    }
}
