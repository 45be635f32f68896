/*
 * Stand-in for the app's backend: the business rules behind every endpoint, on in-memory state.
 * SMS codes and logins, users and tokens, orders from publishing to payment, fares from the
 * settings, coupons, the wallet (sign-in red packets, cash back, withdrawals), common addresses,
 * comments, driving-agent requests, and the driver's steps, each of which changes the order and
 * pushes the message the passenger's screens parse. Every public method is synchronized on this
 * object. Failures are thrown as ApiException. No android.* class is used.
 */
package server

import java.math.BigDecimal
import java.security.SecureRandom
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class Backend(
    val settings: Settings,
    val regions: Regions,
    /** (userId, json, durable) -> sends a push message. */
    private val push: (String, String, Boolean) -> Unit
) {
    @Volatile
    var clock: Clock = Clock.systemDefaultZone()

    /** Runs the "no driver yet" timeout of new orders; null = no automatic timeout. */
    @Volatile
    var scheduler: ScheduledExecutorService? = null

    private val random = SecureRandom()
    private val gson = com.google.gson.GsonBuilder().serializeNulls().create()

    private val usersById = LinkedHashMap<String, User>()
    private val usersByPhone = HashMap<String, User>()
    private val tokens = HashMap<String, String>()
    private val smsCodes = HashMap<String, SmsCode>()
    private val lastCodes = HashMap<String, String>()
    private val orders = LinkedHashMap<String, Order>()
    private val comments = HashMap<String, Comment>()
    private val agentOrders = LinkedHashMap<String, AgentOrder>()
    private val driverPositions = HashMap<String, DoubleArray>()
    private var seq = 0L

    private val dateTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    private val day = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val compact = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")

    // ------------------------------------------------------------------ time and ids

    private fun now(): Long = clock.millis()
    private fun zone(): ZoneId = clock.zone
    private fun fmt(ms: Long?): String? = ms?.let { LocalDateTime.ofInstant(Instant.ofEpochMilli(it), zone()).format(dateTime) }
    private fun fmtOrEmpty(ms: Long?): String = fmt(ms) ?: ""
    private fun today(): LocalDate = LocalDate.now(clock)
    private fun nextId(prefix: String): String {
        seq++
        return prefix + LocalDateTime.ofInstant(Instant.ofEpochMilli(now()), zone()).format(compact) + String.format("%04d", seq % 10000)
    }

    private fun newToken(): String {
        val b = ByteArray(24)
        random.nextBytes(b)
        return b.joinToString("") { String.format("%02x", it) }
    }

    // ------------------------------------------------------------------ SMS, login, users

    private val phonePattern = Regex("^1[3-9]\\d{9}$")

    private fun checkPhone(phone: String?, what: String = "手机号"): String {
        val p = phone?.trim().orEmpty()
        if (!phonePattern.matches(p)) throw ApiException(400, "${what}格式不正确")
        return p
    }

    @Synchronized
    fun sendCode(mobile: String?): String {
        val phone = checkPhone(mobile)
        val old = smsCodes[phone]
        val resend = settings.smsResendSeconds * 1000L
        if (old != null && resend > 0 && now() - old.sentAt < resend) {
            val wait = (resend - (now() - old.sentAt) + 999) / 1000
            throw ApiException(429, "验证码发送过于频繁，请${wait}秒后再试")
        }
        val length = 6
        val sb = StringBuilder()
        repeat(length) { sb.append(random.nextInt(10)) }
        val code = sb.toString()
        smsCodes[phone] = SmsCode(code, now())
        lastCodes[phone] = code
        println("SMS code for $phone: $code")
        return code
    }

    @Synchronized
    fun lastCode(phone: String): String? = lastCodes[phone]

    /** Checks the code, registers the phone on first login, and returns (token, user). */
    @Synchronized
    fun login(account: String?, smsCode: String?, inviterId: String?, marketId: String?, areaCode: String?): Pair<String, User> {
        val phone = checkPhone(account)
        val code = smsCode?.trim().orEmpty()
        if (code.isEmpty()) throw ApiException(400, "请输入验证码")
        val sent = smsCodes[phone] ?: throw ApiException(400, "请先获取验证码")
        if (now() - sent.sentAt > settings.smsValidSeconds * 1000L) {
            smsCodes.remove(phone)
            throw ApiException(400, "验证码已过期，请重新获取")
        }
        if (sent.code != code) {
            sent.attempts++
            if (sent.attempts >= settings.smsMaxAttempts) {
                smsCodes.remove(phone)
                throw ApiException(400, "验证码错误次数过多，请重新获取")
            }
            throw ApiException(400, "验证码错误")
        }
        smsCodes.remove(phone)
        val user = usersByPhone[phone] ?: register(phone, inviterId, marketId, areaCode)
        if (user.accountStatus != 0) throw ApiException(403, "账号已被停用，请联系客服")
        if (!areaCode.isNullOrBlank()) user.areaCode = areaCode.trim()
        val token = newToken()
        tokens[token] = user.id
        return token to user
    }

    private fun register(phone: String, inviterId: String?, marketId: String?, areaCode: String?): User {
        seq++
        val user = User((10000 + seq).toString(), phone, now())
        user.areaCode = areaCode?.trim()?.takeIf { it.isNotEmpty() } ?: settings.defaultAreaCode
        user.marketId = marketId?.trim()?.takeIf { it.isNotEmpty() }
        usersById[user.id] = user
        usersByPhone[phone] = user
        for (t in settings.newUserCoupons) {
            val created = now()
            val expire = t.validDays?.let { created + it * 86_400_000L }
            user.coupons.add(
                Coupon(
                    nextId("C"), t.templateId, t.name, t.limitAmount, t.reductionAmount, t.useType,
                    created, created, expire, user.areaCode, regions.name(user.areaCode) ?: ""
                )
            )
        }
        if (settings.registerCost.signum() > 0) credit(user, 3, settings.registerCost, "注册奖励")
        val inviter = inviterId?.trim()?.let { usersById[it] }
        if (inviter != null) {
            user.inviterId = inviter.id
            inviter.invitedCount++
            if (settings.shareCashBackSwitch == 1 && settings.shareLoginCashBack.signum() > 0) {
                credit(inviter, 4, settings.shareLoginCashBack, "邀请好友注册")
                inviter.shareCashBack = Money.r2(inviter.shareCashBack + settings.shareLoginCashBack)
            }
        }
        return user
    }

    /** Fast (carrier) login is not available here. */
    fun fastLogin(token: String?, accessToken: String?) {
        if (token.isNullOrBlank() || accessToken.isNullOrBlank()) throw ApiException(400, "缺少一键登录参数")
        throw ApiException(403, "暂不支持本机号码一键登录，请使用短信验证码登录")
    }

    @Synchronized
    fun userForToken(token: String?): User? {
        if (token.isNullOrBlank()) return null
        return tokens[token]?.let { usersById[it] }
    }

    @Synchronized
    fun userIdForToken(token: String): String? = userForToken(token)?.id

    /** Ends the session; returns true when it was the user's last one. */
    @Synchronized
    fun logout(token: String): Boolean {
        val id = tokens.remove(token) ?: return false
        return tokens.values.none { it == id }
    }

    @Synchronized
    fun userByPhone(phone: String): User? = usersByPhone[phone]

    @Synchronized
    fun userById(id: String): User? = usersById[id]

    @Synchronized
    fun userBean(user: User): Map<String, Any?> = linkedMapOf(
        "id" to user.id,
        "account" to user.phone,
        "accountStatus" to user.accountStatus,
        "birthday" to user.birthday,
        "isBindAlipay" to (user.alipayAccount != null),
        "isBindWechat" to (user.wechatAccount != null),
        "balance" to Money.str(user.balance),
        "accountType" to user.accountType,
        "redPacketNotify" to user.redPacketNotify
    )

    @Synchronized
    fun updateBirthday(user: User, birthday: String?) {
        val b = birthday?.trim().orEmpty()
        val date = try {
            LocalDate.parse(b, day)
        } catch (e: DateTimeParseException) {
            throw ApiException(400, "生日格式应为yyyy-MM-dd")
        }
        if (date.isAfter(today()) || date.isBefore(LocalDate.of(1900, 1, 1))) throw ApiException(400, "生日日期无效")
        user.birthday = date.format(day)
    }

    // ------------------------------------------------------------------ wallet

    private fun credit(user: User, type: Int, amount: BigDecimal, note: String) {
        val a = Money.r2(amount)
        user.balance = Money.r2(user.balance + a)
        user.wallet.add(WalletEntry(nextId("W"), type, a, now(), note))
    }

    @Synchronized
    fun addBalance(user: User, amount: BigDecimal, type: Int = 2, note: String = "人工调整") {
        if (amount.signum() <= 0) throw ApiException(400, "金额必须大于0")
        credit(user, type, amount, note)
        if (type == 2) user.orderCashBack = Money.r2(user.orderCashBack + amount)
    }

    @Synchronized
    fun bindAccount(user: User, alipay: String?, wechat: String?) {
        val a = alipay?.trim().orEmpty()
        val w = wechat?.trim().orEmpty()
        if (a.isEmpty() && w.isEmpty()) throw ApiException(400, "请填写要绑定的支付宝或微信账号")
        if (a.length > 64 || w.length > 64) throw ApiException(400, "账号过长")
        if (a.isNotEmpty()) user.alipayAccount = a
        if (w.isNotEmpty()) user.wechatAccount = w
    }

    /** platform 1 = WeChat, 2 = Alipay. Returns the new balance. */
    @Synchronized
    fun withdraw(user: User, platform: Int, amountText: String?): BigDecimal {
        val amount = Money.parse(amountText) ?: throw ApiException(400, "提现金额格式不正确")
        if (amount.signum() <= 0) throw ApiException(400, "提现金额必须大于0")
        if (platform == 1 && user.wechatAccount == null) throw ApiException(400, "请先绑定微信账号")
        if (platform == 2 && user.alipayAccount == null) throw ApiException(400, "请先绑定支付宝账号")
        if (amount < settings.withdrawalMinMoneyPassenger) {
            throw ApiException(400, "单次提现金额不能低于${Money.str(settings.withdrawalMinMoneyPassenger)}元")
        }
        if (amount > user.balance) throw ApiException(400, "提现金额超过可用余额")
        user.balance = Money.r2(user.balance - amount)
        val to = if (platform == 1) "微信" else "支付宝"
        user.wallet.add(WalletEntry(nextId("W"), 1, Money.r2(amount), now(), "提现到$to"))
        return user.balance
    }

    private fun dayRange(startTime: String?, endTime: String?): Pair<Long, Long> {
        fun parse(s: String?): LocalDate? {
            val t = s?.trim().orEmpty()
            if (t.isEmpty()) return null
            return try {
                LocalDate.parse(t.take(10), day)
            } catch (e: DateTimeParseException) {
                throw ApiException(400, "时间格式应为yyyy-MM-dd")
            }
        }
        val from = parse(startTime)?.atStartOfDay(zone())?.toInstant()?.toEpochMilli() ?: Long.MIN_VALUE
        val to = parse(endTime)?.plusDays(1)?.atStartOfDay(zone())?.toInstant()?.toEpochMilli() ?: Long.MAX_VALUE
        return from to to
    }

    private fun <T> page(list: List<T>, pageNum: Int?, size: Int = 10): List<T> {
        val p = (pageNum ?: 1).coerceAtLeast(1)
        val from = (p - 1) * size
        if (from >= list.size) return emptyList()
        return list.subList(from, minOf(list.size, from + size))
    }

    @Synchronized
    fun amountDetail(user: User, pageNum: Int?, startTime: String?, endTime: String?): Map<String, Any?> {
        val (from, to) = dayRange(startTime, endTime)
        val entries = user.wallet.filter { it.time in from until to }.sortedByDescending { it.time }
        val rows = page(entries, pageNum).map {
            linkedMapOf<String, Any?>(
                "id" to it.id,
                "type" to it.type,
                "amount" to Money.str(it.amount),
                "remark" to it.note,
                "createTime" to fmt(it.time),
                "updateTime" to fmt(it.time)
            )
        }
        return linkedMapOf(
            "detailList" to rows,
            "shareCount" to user.invitedCount,
            "withdrawalAccountPassenger" to linkedMapOf<String, Any?>(
                "id" to "A" + user.id,
                "balance" to Money.str(user.balance),
                "signRedPacketAmount" to user.signTotal.toDouble(),
                "orderCashBack" to user.orderCashBack.toDouble(),
                "shareCashBack" to user.shareCashBack.toDouble(),
                "passengerId" to user.id
            )
        )
    }

    // ------------------------------------------------------------------ sign-in red packets

    /** Once a day: a random small amount between the settings' bounds is added to the balance. */
    @Synchronized
    fun signIn(user: User): BigDecimal {
        if (settings.signRedPacketSwitch != 1) throw ApiException(403, "签到活动未开启")
        val key = today().format(day)
        if (user.signDays.containsKey(key)) throw ApiException(409, "今日已签到，明天再来吧")
        val minCents = settings.signMin.movePointRight(2).toLong()
        val maxCents = maxOf(minCents, settings.signMax.movePointRight(2).toLong())
        val cents = minCents + random.nextInt((maxCents - minCents + 1).toInt())
        val amount = BigDecimal.valueOf(cents, 2)
        user.signDays[key] = amount
        user.signTotal = Money.r2(user.signTotal + amount)
        credit(user, 0, amount, "签到红包")
        return amount
    }

    @Synchronized
    fun signPageData(user: User): Map<String, Any?> {
        val t = today()
        val days = (-2..2).map { offset ->
            val d = t.plusDays(offset.toLong())
            val key = d.format(day)
            val amount = user.signDays[key]
            val status = when {
                amount != null -> 1
                offset < 0 -> 2
                else -> 0
            }
            linkedMapOf<String, Any?>("date" to key, "openStatus" to status, "redPacketAmount" to amount?.let { Money.str(it) })
        }
        return linkedMapOf(
            "balance" to Money.str(user.balance),
            "signRedPacketAmountTotal" to Money.str(user.signTotal),
            "redPacketData" to days,
            "signRedPacketSwitch" to settings.signRedPacketSwitch
        )
    }

    @Synchronized
    fun setRedPacketNotify(user: User, on: Boolean) {
        user.redPacketNotify = on
    }

    // ------------------------------------------------------------------ coupons

    private fun couponUsable(c: Coupon, now: Long) = c.isUse == 0 && !c.expired(now)

    private fun couponFits(c: Coupon, order: Order, amount: BigDecimal): Boolean {
        if (!couponUsable(c, now())) return false
        if (c.limitAmount > amount) return false
        return c.useType == 0 || c.useType == order.orderType + 1
    }

    /** useStatus 0 = usable now; 1 = used or expired. With an orderId only coupons that fit that order. */
    @Synchronized
    fun coupons(user: User, pageNum: Int?, useStatus: Int?, orderId: String?): List<Map<String, Any?>> {
        val now = now()
        var list = user.coupons.filter { if ((useStatus ?: 0) == 1) !couponUsable(it, now) else couponUsable(it, now) }
        if (!orderId.isNullOrBlank() && (useStatus ?: 0) == 0) {
            val order = ownOrder(user, orderId)
            val amount = order.payment?.totalAmount ?: order.estimateAmount
            list = list.filter { couponFits(it, order, amount) }
        }
        list = list.sortedWith(compareBy<Coupon> { it.expireTime ?: Long.MAX_VALUE }.thenBy { it.id })
        return page(list, pageNum).map { couponBean(user, it) }
    }

    private fun couponBean(user: User, c: Coupon): Map<String, Any?> = linkedMapOf(
        "areaCode" to c.areaCode,
        "couponId" to c.templateId,
        "couponName" to c.name,
        "couponType" to 1,
        "createTime" to fmt(c.createTime),
        "enableTime" to fmt(c.enableTime),
        "expireTime" to fmtOrEmpty(c.expireTime),
        "id" to c.id,
        "isForever" to (if (c.expireTime == null) 1 else 0),
        "isUse" to c.isUse,
        "limitAmount" to c.limitAmount.toDouble(),
        "operator" to "system",
        "passengerId" to user.id,
        "passengerPhone" to user.phone,
        "reductionAmount" to c.reductionAmount.toDouble(),
        "updateTime" to fmt(c.updateTime),
        "useTime" to fmtOrEmpty(c.useTime),
        "useType" to c.useType,
        "areaName" to c.areaName,
        "orderSn" to c.orderSn
    )

    /** type 1: the pop-up for unseen coupons; type 2: the red point while usable coupons exist. */
    @Synchronized
    fun couponImage(user: User?, type: Int?, base: String): Map<String, Any?> {
        val t = type ?: 1
        val usable = user?.coupons?.any { couponUsable(it, now()) } ?: false
        val url = when {
            user == null || !usable -> null
            t == 2 -> base + "static/coupon/red-point.png"
            user.couponPopupPending -> base + "static/coupon/popup.png"
            else -> null
        }
        return linkedMapOf("type" to t, "url" to url)
    }

    @Synchronized
    fun couponPopupSeen(user: User) {
        user.couponPopupPending = false
    }

    // ------------------------------------------------------------------ addresses

    @Synchronized
    fun addresses(user: User): List<Map<String, Any?>> = user.addresses.sortedBy { it.type }.map {
        linkedMapOf<String, Any?>(
            "id" to it.id, "passengerId" to it.userId, "longitude" to it.longitude,
            "latitude" to it.latitude, "place" to it.place, "type" to it.type
        )
    }

    private fun checkAddress(longitude: String?, latitude: String?, place: String?, type: Int?): Triple<String, String, String> {
        val lng = longitude?.trim()?.toDoubleOrNull() ?: throw ApiException(400, "经度无效")
        val lat = latitude?.trim()?.toDoubleOrNull() ?: throw ApiException(400, "纬度无效")
        if (!Geo.validLng(lng) || !Geo.validLat(lat)) throw ApiException(400, "坐标无效")
        val p = place?.trim().orEmpty()
        if (p.isEmpty()) throw ApiException(400, "地址不能为空")
        if (p.length > 200) throw ApiException(400, "地址过长")
        if (type == null || type < 0) throw ApiException(400, "地址类型无效")
        return Triple(longitude.trim(), latitude.trim(), p)
    }

    /** Home (type 0) and company (type 1) are one each: saving again replaces the old one. */
    @Synchronized
    fun saveAddress(user: User, longitude: String?, latitude: String?, place: String?, type: Int?): String {
        val (lng, lat, p) = checkAddress(longitude, latitude, place, type)
        val existing = if (type == 0 || type == 1) user.addresses.firstOrNull { it.type == type } else null
        if (existing != null) {
            existing.longitude = lng
            existing.latitude = lat
            existing.place = p
            return existing.id
        }
        if (user.addresses.size >= 20) throw ApiException(400, "常用地址最多保存20个")
        val a = CommonAddress(nextId("AD"), user.id, lng, lat, p, type!!)
        user.addresses.add(a)
        return a.id
    }

    @Synchronized
    fun updateAddress(user: User, id: String?, passengerId: String?, longitude: String?, latitude: String?, place: String?, type: Int?) {
        val (lng, lat, p) = checkAddress(longitude, latitude, place, type)
        if (!passengerId.isNullOrBlank() && passengerId != user.id) throw ApiException(403, "无权修改该地址")
        val a = user.addresses.firstOrNull { it.id == id } ?: throw ApiException(404, "地址不存在")
        if ((type == 0 || type == 1) && user.addresses.any { it !== a && it.type == type }) {
            throw ApiException(409, "该类型的常用地址已存在")
        }
        a.longitude = lng
        a.latitude = lat
        a.place = p
        a.type = type!!
    }

    @Synchronized
    fun deleteAddress(user: User, id: String?) {
        if (!user.addresses.removeIf { it.id == id }) throw ApiException(404, "地址不存在")
    }

    // ------------------------------------------------------------------ fares and settings

    fun parseKm(kmStr: String?): Double {
        val km = kmStr?.trim()?.removeSuffix("公里")?.removeSuffix("km")?.trim()?.toDoubleOrNull()
            ?: throw ApiException(400, "里程格式不正确")
        if (km < 0 || km.isNaN() || km.isInfinite()) throw ApiException(400, "里程格式不正确")
        if (km > settings.maxOrderRange) throw ApiException(400, "超出服务里程范围")
        return km
    }

    @Synchronized
    fun calculateMoney(kmStr: String?): String = Money.str(settings.fare(parseKm(kmStr)))

    @Synchronized
    fun queryCharge(): Map<String, Any?> = linkedMapOf(
        "long_journey2" to num(settings.longJourney2),
        "long_journey1" to num(settings.longJourney1),
        "over_kilometer" to num(settings.overKilometer),
        "price_long_journey1" to Money.str(settings.priceLongJourney1),
        "starting_price" to Money.str(settings.startingPrice),
        "price_long_journey2" to Money.str(settings.priceLongJourney2),
        "price_per_kilometer" to Money.str(settings.pricePerKilometer)
    )

    private fun num(d: Double): String = BigDecimal.valueOf(d).stripTrailingZeros().toPlainString()

    @Synchronized
    fun config(areaCode: String?, base: String): Map<String, Any?> {
        val code = areaCode?.trim()?.takeIf { it.isNotEmpty() } ?: settings.defaultAreaCode
        val s = settings
        return linkedMapOf(
            "activityTips" to s.activityTips,
            "cashBackScale" to s.cashBackScale,
            "couponBackActSwitch" to s.couponBackActSwitch,
            "activitySwitch" to "1",
            "areaCodes" to code,
            "areaName" to (regions.name(code) ?: ""),
            "areaNames" to regions.districtCodes().mapNotNull { regions.name(it) }.joinToString(","),
            "createTime" to "2020-01-01 00:00:00",
            "discountInfo" to s.discountInfo,
            "discountSwitch" to 1,
            "grabCountDown" to s.grabSeconds.toString(),
            "id" to "S$code",
            "maxOrderRange" to s.maxOrderRange,
            "maxPushRange" to s.maxPushRange,
            "orderCashBackBusiness" to 0,
            "orderCashBackConsumer" to (s.cashBackScale * 100).toInt(),
            "orderCashBackSwitch" to s.orderCashBackSwitch,
            "overKilometer" to s.overKilometer,
            "picPreUrl" to base + "static/",
            "pricePerKilometer" to s.pricePerKilometer.toDouble(),
            "registerCost" to s.registerCost.toDouble(),
            "serviceTel" to s.serviceTel,
            "shareCashBackSwitch" to s.shareCashBackSwitch,
            "shareFirstOrderCashBack" to s.shareFirstOrderCashBack.toInt(),
            "shareImg" to base + "static/share/invite.png",
            "shareInfo" to s.shareInfo,
            "shareLoginCashBack" to s.shareLoginCashBack.toInt(),
            "shareTitle" to s.shareTitle,
            "shareUrl" to base + "share",
            "signRedPacketBeginTime" to 0,
            "signRedPacketSwitch" to s.signRedPacketSwitch,
            "startingPrice" to s.startingPrice.toDouble(),
            "startingPrice1" to s.startingPrice.toDouble(),
            "startingPrice2" to s.startingPrice.toDouble(),
            "startingPriceRange1" to 0,
            "startingPriceRange2" to 24,
            "timeout" to s.freeWaitSeconds.toString(),
            "timeoutPrice" to s.timeoutPrice.toDouble(),
            "updateTime" to fmt(now()),
            "voicePrompt" to s.voicePrompt,
            "waitPassengerCountDown" to s.freeWaitSeconds.toString(),
            "waitReceiveCountDown" to s.waitReceiveSeconds.toString(),
            "withdrawalMinMoney" to s.withdrawalMinMoneyPassenger.toDouble(),
            "withdrawalMinMoneyPassenger" to s.withdrawalMinMoneyPassenger.toDouble()
        )
    }

    /** type 2: seconds left for a driver to accept; type 3: the driver's free wait at the pickup; type 1: grab time. */
    @Synchronized
    fun countDown(user: User?, type: Int?, orderId: String?): Int {
        val order = orderId?.trim()?.takeIf { it.isNotEmpty() }?.let { id ->
            val o = orders[id] ?: throw ApiException(404, "订单不存在")
            if (user != null && o.passengerId != user.id) throw ApiException(404, "订单不存在")
            o
        }
        return when (type) {
            1 -> settings.grabSeconds
            2 -> {
                if (order == null || order.status != OrderStatus.WAITING) settings.waitReceiveSeconds
                else (settings.waitReceiveSeconds - (now() - order.createTime) / 1000).coerceAtLeast(0).toInt()
            }
            3 -> {
                val arrived = order?.arriveAppointmentTime
                if (order == null || order.status != OrderStatus.AT_PICKUP || arrived == null) settings.freeWaitSeconds
                else (settings.freeWaitSeconds - (now() - arrived) / 1000).coerceAtLeast(0).toInt()
            }
            else -> throw ApiException(400, "倒计时类型无效")
        }
    }

    @Synchronized
    fun cashBack(amountText: String?): Map<String, Any?> {
        val amount = Money.parse(amountText) ?: throw ApiException(400, "金额格式不正确")
        val back = if (settings.orderCashBackSwitch == 1) {
            Money.r2(amount.multiply(BigDecimal(settings.cashBackScale.toString())))
        } else Money.ZERO
        return linkedMapOf("cashBackActSwitch" to settings.orderCashBackSwitch, "cashBack" to Money.str(back))
    }

    @Synchronized
    fun activityInfo(user: User?): Map<String, Any?> {
        val c = settings.newUserCoupons.map { it.reductionAmount.toDouble() }
        val count = user?.let { u -> orders.values.count { it.passengerId == u.id && it.status == OrderStatus.PAID } } ?: 0
        return linkedMapOf(
            "coupon1" to c.getOrNull(0), "coupon2" to c.getOrNull(1),
            "coupon3" to c.getOrNull(2), "coupon4" to c.getOrNull(3), "orderCount" to count
        )
    }

    // ------------------------------------------------------------------ orders (passenger)

    private fun ownOrder(user: User, orderId: String?): Order {
        val id = orderId?.trim().orEmpty()
        if (id.isEmpty()) throw ApiException(400, "缺少订单号")
        val o = orders[id]
        if (o == null || o.passengerId != user.id) throw ApiException(404, "订单不存在")
        return o
    }

    private fun driver(id: String?): DriverProfile? = id?.let { d -> settings.drivers.firstOrNull { it.id == d } }

    private fun touch(o: Order) {
        o.updateTime = now()
    }

    @Synchronized
    fun publish(user: User, p: Map<String, String>): Order {
        if (orders.values.any { it.passengerId == user.id && OrderStatus.isUnfinished(it.status) }) {
            throw ApiException(409, "您还有未完成的订单")
        }
        fun coord(key: String, lat: Boolean): Double {
            val v = p[key]?.trim()?.toDoubleOrNull() ?: throw ApiException(400, "缺少或无效的坐标: $key")
            if (if (lat) !Geo.validLat(v) else !Geo.validLng(v)) throw ApiException(400, "坐标超出范围: $key")
            return v
        }
        val startPlace = p["startPlace"]?.trim().orEmpty()
        val endPlace = p["endPlace"]?.trim().orEmpty()
        if (startPlace.isEmpty()) throw ApiException(400, "请选择上车地点")
        if (endPlace.isEmpty()) throw ApiException(400, "请选择目的地")
        val sLat = coord("startLatitude", true)
        val sLng = coord("startLongitude", false)
        val eLat = coord("endLatitude", true)
        val eLng = coord("endLongitude", false)
        val callType = p["callType"]?.trim()?.toIntOrNull() ?: 0
        if (callType !in 0..2) throw ApiException(400, "下单类型无效")
        val otherPhone = if (callType == 1) checkPhone(p["otherPhone"], "乘车人手机号") else null
        val phone = p["phone"]?.trim()?.takeIf { it.isNotEmpty() }?.let { checkPhone(it) } ?: user.phone
        val payType = p["payType"]?.trim()?.toIntOrNull() ?: 1
        var meters = p["orderDistance"]?.trim()?.toDoubleOrNull()?.toInt() ?: -1
        if (meters <= 0) meters = Geo.meters(sLat, sLng, eLat, eLng).toInt()
        val km = meters / 1000.0
        if (km > settings.maxOrderRange) throw ApiException(400, "超出服务里程范围")
        val reserved = p["driverId"]?.trim()?.takeIf { it.isNotEmpty() }
        if (reserved != null && driver(reserved) == null) throw ApiException(404, "司机不存在")
        val subscribe = (p["subscribeTime"] ?: p["orderStartTime"])?.trim()?.takeIf { it.isNotEmpty() }?.let {
            try {
                LocalDateTime.parse(it, dateTime).atZone(zone()).toInstant().toEpochMilli()
            } catch (e: DateTimeParseException) {
                throw ApiException(400, "预约时间格式应为yyyy-MM-dd HH:mm:ss")
            }
        }
        if (subscribe != null && subscribe < now() - 60_000) throw ApiException(400, "预约时间不能早于当前时间")

        val o = Order(nextId(""), user.id, now())
        o.passengerPhone = otherPhone ?: phone
        o.otherPhone = otherPhone
        o.callType = callType
        o.orderType = p["orderType"]?.trim()?.toIntOrNull()?.coerceIn(0, 1) ?: 0
        o.isNow = if (callType == 2 && subscribe != null) 0 else 1
        o.orderStartTime = subscribe ?: o.createTime
        o.startPlace = startPlace
        o.endPlace = endPlace
        o.startLat = sLat
        o.startLng = sLng
        o.endLat = eLat
        o.endLng = eLng
        o.payType = payType
        o.estimateMeters = meters
        o.estimateAmount = settings.fare(km)
        o.orderVersion = p["orderVersion"]?.trim().orEmpty()
        o.areaCode = p["areaCode"]?.trim()?.takeIf { it.isNotEmpty() } ?: user.areaCode.ifEmpty { settings.defaultAreaCode }
        o.reservedDriverId = reserved
        orders[o.id] = o
        scheduleWaitTimeout(o.id)
        return o
    }

    private fun scheduleWaitTimeout(orderId: String) {
        val s = scheduler ?: return
        val delay = settings.waitReceiveSeconds.toLong()
        if (delay <= 0) return
        try {
            s.schedule({ waitTimedOut(orderId) }, delay, TimeUnit.SECONDS)
        } catch (e: java.util.concurrent.RejectedExecutionException) {
            // shutting down
        }
    }

    @Synchronized
    private fun waitTimedOut(orderId: String) {
        val o = orders[orderId] ?: return
        if (o.status != OrderStatus.WAITING) return
        closeForTimeout(o, 10)
    }

    /** No driver in time: the order is closed (the app then only closes its screens) and the push says so. */
    private fun closeForTimeout(o: Order, type: Int) {
        o.status = OrderStatus.CLOSED
        o.closeTime = now()
        touch(o)
        send(o, type, durable = true)
    }

    /** The user's newest unfinished order (status 0..6), or null. */
    @Synchronized
    fun runtime(user: User): Order? =
        orders.values.filter { it.passengerId == user.id && OrderStatus.isUnfinished(it.status) }.maxByOrNull { it.createTime }

    @Synchronized
    fun order(user: User, orderId: String?): Order = ownOrder(user, orderId)

    @Synchronized
    fun orderList(user: User, pageNum: Int?, startTime: String?, endTime: String?): List<Order> {
        val (from, to) = dayRange(startTime, endTime)
        val mine = orders.values.filter { it.passengerId == user.id && it.createTime in from until to }
            .sortedWith(compareByDescending<Order> { it.createTime }.thenByDescending { it.id })
        return page(mine, pageNum)
    }

    @Synchronized
    fun cancelByPassenger(user: User, orderId: String?, reasonType: Int?, reasonText: String?) {
        val o = ownOrder(user, orderId)
        when {
            o.status == OrderStatus.CANCELLED -> throw ApiException(409, "订单已取消")
            o.status > OrderStatus.AT_PICKUP -> throw ApiException(409, "行程已开始，无法取消")
        }
        o.status = OrderStatus.CANCELLED
        o.cancelTime = now()
        o.cancelReasonType = reasonType
        o.cancelReasonText = reasonText?.trim()?.take(200)
        o.cancelledBy = "passenger"
        touch(o)
    }

    /** The websocket "close" request (-5): a waiting order is closed. */
    @Synchronized
    fun closeByPassenger(user: User, orderId: String?) {
        val o = ownOrder(user, orderId)
        if (o.status != OrderStatus.WAITING) throw ApiException(409, "订单状态已变化")
        o.status = OrderStatus.CLOSED
        o.closeTime = now()
        touch(o)
    }

    @Synchronized
    fun driverOrderInfo(user: User, orderId: String?): String {
        val o = ownOrder(user, orderId)
        val d = driver(o.driverId) ?: throw ApiException(404, "司机尚未接单")
        val pos = driverPositions[d.id]
        return gson.toJson(
            linkedMapOf<String, Any?>(
                "orderId" to o.id, "orderStatus" to o.status, "driverId" to d.id, "driverName" to d.name,
                "driverPhone" to d.phone, "licensePlateNumber" to d.plate, "carColour" to d.colour,
                "carModel" to d.model, "serviceIntegral" to d.serviceIntegral,
                "latitude" to pos?.get(0), "longitude" to pos?.get(1)
            )
        )
    }

    /** Every reason, passenger (type 0) and driver (type 2) alike: the asking app keeps its own type. */
    @Suppress("UNUSED_PARAMETER")
    fun reasons(type: Int?): List<Map<String, Any?>> = settings.cancelReasons
        .map { linkedMapOf<String, Any?>("id" to it.id, "reason" to it.reason, "type" to it.type) }

    // ------------------------------------------------------------------ comments

    @Synchronized
    fun saveComment(user: User, orderId: String?, star: Int?, content: String?, evaluate: Int?) {
        val o = ownOrder(user, orderId)
        if (o.status != OrderStatus.PAID) throw ApiException(409, "订单完成支付后才能评价")
        if (comments.containsKey(o.id)) throw ApiException(409, "该订单已评价")
        val s = star ?: 0
        if (s !in 0..5) throw ApiException(400, "评分应为0到5")
        val e = evaluate ?: if (s >= 3) 1 else 2
        if (e != 1 && e != 2) throw ApiException(400, "评价类型无效")
        val text = content?.trim().orEmpty()
        if (text.length > 200) throw ApiException(400, "评价内容不能超过200字")
        comments[o.id] = Comment(o.id, s, text, e, now())
    }

    @Synchronized
    fun comment(user: User, orderId: String?): Map<String, Any?>? {
        val o = ownOrder(user, orderId)
        val c = comments[o.id] ?: return null
        return linkedMapOf(
            "orderId" to c.orderId, "star" to c.star, "content" to c.content,
            "evaluate" to c.evaluate, "createTime" to fmt(c.time)
        )
    }

    // ------------------------------------------------------------------ payment

    /** Checks the order can be paid and prices the coupon; marks it paid at once when nothing is left to pay. */
    private fun preparePay(user: User, orderId: String?, couponId: String?, platform: Int): PayRequest? {
        val o = ownOrder(user, orderId)
        if (o.status == OrderStatus.PAID) throw ApiException(510, "该订单已支付")
        if (o.status != OrderStatus.UNPAID) throw ApiException(409, "行程尚未结束，暂不能支付")
        val pay = o.payment!!
        var reduction = Money.ZERO
        val cid = couponId?.trim()?.takeIf { it.isNotEmpty() }
        if (cid != null) {
            val c = user.coupons.firstOrNull { it.id == cid } ?: throw ApiException(404, "优惠券不存在")
            if (!couponFits(c, o, pay.totalAmount)) throw ApiException(409, "该优惠券不可用于本订单")
            reduction = Money.r2(c.reductionAmount.min(pay.totalAmount))
        }
        val amount = Money.r2(pay.totalAmount - reduction)
        val req = PayRequest(nextId(if (platform == 1) "WX" else "ALI"), platform, amount, cid, reduction, now())
        o.pendingPay = req
        touch(o)
        if (amount.signum() == 0) {
            markPaid(o.id, platform)
            return null
        }
        return req
    }

    /** Alipay order string for the billing SDK stand-in. */
    @Synchronized
    fun aliPay(user: User, orderId: String?, couponId: String?, secret: String): String {
        val req = preparePay(user, orderId, couponId, 2) ?: throw ApiException(510, "该订单已支付")
        val o = orders[orderId!!.trim()]!!
        val biz = gson.toJson(
            linkedMapOf(
                "out_trade_no" to req.outTradeNo, "total_amount" to Money.str(req.amount),
                "subject" to "行程费用", "body" to "${o.startPlace}-${o.endPlace}", "product_code" to "QUICK_MSECURITY_PAY"
            )
        )
        val params = sortedMapOf(
            "app_id" to "2021000000000000", "biz_content" to biz, "charset" to "utf-8",
            "method" to "alipay.trade.app.pay", "sign_type" to "HMAC-SHA256",
            "timestamp" to fmt(req.time)!!, "version" to "1.0"
        )
        val plain = params.entries.joinToString("&") { "${it.key}=${it.value}" }
        // The signature here is a Base64 HMAC-SHA256 of the sorted, unencoded key=value pairs,
        // keyed with secret, unlike Alipay, which signs app payment strings with RSA2 or RSA using
        // the merchant's private key.
        val sign = hmac(secret, plain)
        return params.entries.joinToString("&") { "${it.key}=${urlEncode(it.value)}" } + "&sign=" + urlEncode(sign)
    }

    /** WeChat pay parameters for the billing SDK stand-in. */
    @Synchronized
    fun wxPay(user: User, orderId: String?, couponId: String?, secret: String): Map<String, Any?> {
        val req = preparePay(user, orderId, couponId, 1) ?: throw ApiException(510, "该订单已支付")
        val nonce = newToken().take(32)
        val params = sortedMapOf(
            "appid" to "YOUR_WECHAT_APP_ID", "partnerid" to "1900000109", "prepayid" to req.outTradeNo,
            "package" to "Sign=WXPay", "noncestr" to nonce, "timestamp" to (req.time / 1000).toString()
        )
        // The sign here is the Base64 HMAC-SHA256 of the sorted key=value pairs, keyed with secret
        // and then upper-cased, unlike WeChat Pay, whose app payment sign is an upper-cased
        // hexadecimal MD5 or HMAC-SHA256 digest of those pairs with "&key=" and the API key
        // appended.
        val sign = hmac(secret, params.entries.joinToString("&") { "${it.key}=${it.value}" }).uppercase()
        val out = LinkedHashMap<String, Any?>(params)
        out["sign"] = sign
        out["totalFee"] = Money.str(req.amount)
        return out
    }

    private fun hmac(secret: String, text: String): String {
        val mac = javax.crypto.Mac.getInstance("HmacSHA256")
        mac.init(javax.crypto.spec.SecretKeySpec(secret.toByteArray(), "HmacSHA256"))
        return java.util.Base64.getEncoder().encodeToString(mac.doFinal(text.toByteArray(Charsets.UTF_8)))
    }

    private fun urlEncode(s: String) = java.net.URLEncoder.encode(s, "UTF-8")

    /**
     * Marks an order paid (what the payment platform's notification would do): status 6 -> 7, the
     * pending pay request's coupon is used, cash back is credited, and push 9 goes out.
     */
    @Synchronized
    fun markPaid(orderId: String, platform: Int? = null): Order {
        val o = orders[orderId] ?: throw ApiException(404, "订单不存在")
        if (o.status == OrderStatus.PAID) throw ApiException(510, "该订单已支付")
        if (o.status != OrderStatus.UNPAID) throw ApiException(409, "订单当前不能支付")
        val user = usersById[o.passengerId]!!
        val pay = o.payment!!
        val req = o.pendingPay
        val plat = platform ?: req?.platform ?: o.payType
        var couponAmount = Money.ZERO
        if (req?.couponId != null) {
            val c = user.coupons.firstOrNull { it.id == req.couponId }
            if (c != null && couponUsable(c, now())) {
                c.isUse = 1
                c.useTime = now()
                c.orderSn = pay.orderSn
                c.updateTime = now()
                couponAmount = req.couponAmount
                o.useCoupon = 1
            }
        }
        pay.couponAmount = couponAmount
        pay.payAmount = Money.r2(pay.totalAmount - couponAmount)
        pay.payPlatform = plat
        pay.status = 1
        pay.payTime = now()
        pay.updateTime = now()
        o.pendingPay = null
        o.status = OrderStatus.PAID
        touch(o)
        if (settings.orderCashBackSwitch == 1) {
            val back = Money.r2(pay.payAmount.multiply(BigDecimal(settings.cashBackScale.toString())))
            if (back.signum() > 0) {
                o.cashBack = back
                credit(user, 2, back, "乘车返现")
                user.orderCashBack = Money.r2(user.orderCashBack + back)
            }
        }
        val inviter = user.inviterId?.let { usersById[it] }
        if (inviter != null && !user.firstOrderRewardDone && settings.shareCashBackSwitch == 1 &&
            settings.shareFirstOrderCashBack.signum() > 0
        ) {
            user.firstOrderRewardDone = true
            credit(inviter, 5, settings.shareFirstOrderCashBack, "好友首单奖励")
            inviter.shareCashBack = Money.r2(inviter.shareCashBack + settings.shareFirstOrderCashBack)
        }
        send(o, 9, durable = true)
        return o
    }

    // ------------------------------------------------------------------ driving agent (代驾) requests

    @Synchronized
    fun createAgent(user: User, p: Map<String, String>): AgentOrder {
        if (agentOrders.values.any { it.passengerId == user.id && it.status == 0 }) throw ApiException(409, "您已有进行中的代驾订单")
        val phone = p["phone"]?.trim()?.takeIf { it.isNotEmpty() }?.let { checkPhone(it) } ?: user.phone
        val passengerPhone = p["passengerPhone"]?.trim()?.takeIf { it.isNotEmpty() }?.let { checkPhone(it, "乘车人手机号") } ?: phone
        val start = p["startPlace"]?.trim().orEmpty()
        if (start.isEmpty()) throw ApiException(400, "请选择出发地点")
        val lng = p["longitude"]?.trim().orEmpty()
        val lat = p["latitude"]?.trim().orEmpty()
        if (lng.isNotEmpty() || lat.isNotEmpty()) {
            val x = lng.toDoubleOrNull()
            val y = lat.toDoubleOrNull()
            if (x == null || y == null || !Geo.validLng(x) || !Geo.validLat(y)) throw ApiException(400, "坐标无效")
        }
        val a = AgentOrder(
            nextId("DA"), user.id, phone, passengerPhone, start, p["endPlace"]?.trim().orEmpty(),
            p["areaCode"]?.trim()?.takeIf { it.isNotEmpty() } ?: user.areaCode, lng, lat, now()
        )
        agentOrders[a.id] = a
        return a
    }

    @Synchronized
    fun agentList(user: User, activeOnly: Boolean): List<Map<String, Any?>> =
        agentOrders.values.filter { it.passengerId == user.id && (!activeOnly || it.status == 0) }
            .sortedByDescending { it.createTime }
            .map {
                linkedMapOf<String, Any?>(
                    "id" to it.id, "passengerId" to it.passengerId, "phone" to it.phone,
                    "passengerPhone" to it.passengerPhone, "startPlace" to it.startPlace, "endPlace" to it.endPlace,
                    "areaCode" to it.areaCode, "longitude" to it.longitude, "latitude" to it.latitude,
                    "status" to it.status, "createTime" to fmt(it.createTime), "updateTime" to fmt(it.updateTime)
                )
            }

    @Synchronized
    fun cancelAgent(user: User, id: String?) {
        val a = if (id.isNullOrBlank()) {
            agentOrders.values.filter { it.passengerId == user.id && it.status == 0 }.maxByOrNull { it.createTime }
                ?: throw ApiException(404, "没有进行中的代驾订单")
        } else {
            agentOrders[id.trim()]?.takeIf { it.passengerId == user.id } ?: throw ApiException(404, "代驾订单不存在")
        }
        if (a.status != 0) throw ApiException(409, "代驾订单已取消")
        a.status = 2
        a.updateTime = now()
    }

    // ------------------------------------------------------------------ the driver's steps

    private fun driverOrder(orderId: String?): Order {
        val id = orderId?.trim().orEmpty()
        if (id.isEmpty()) throw ApiException(400, "缺少orderId")
        return orders[id] ?: throw ApiException(404, "订单不存在")
    }

    private fun requireStatus(o: Order, vararg allowed: Int) {
        if (o.status !in allowed) throw ApiException(409, "订单状态为${o.status}，不能执行该操作")
    }

    private fun busyWith(driverId: String, except: String? = null): List<Order> =
        orders.values.filter { it.driverId == driverId && it.id != except && it.status in OrderStatus.DRIVER_BUSY..OrderStatus.AT_DESTINATION }

    /**
     * A driver takes a waiting order. With no driverId the order's reserved driver or the first free
     * one is used. A driver with a passenger on board may take one more order; it waits in status 1
     * (with the previous order's end point) until that trip ends.
     */
    @Synchronized
    fun accept(orderId: String?, driverId: String?, lat: Double?, lng: Double?): Order {
        val o = driverOrder(orderId)
        requireStatus(o, OrderStatus.WAITING)
        val wanted = driverId?.trim()?.takeIf { it.isNotEmpty() }
        if (wanted != null && driver(wanted) == null) throw ApiException(404, "司机不存在")
        if (wanted != null && o.reservedDriverId != null && wanted != o.reservedDriverId) throw ApiException(409, "该订单已指定其他司机")
        val d = driver(wanted ?: o.reservedDriverId) ?: settings.drivers.firstOrNull { busyWith(it.id).isEmpty() }
            ?: throw ApiException(409, "暂无空闲司机")
        val current = busyWith(d.id)
        val previous = when {
            current.isEmpty() -> null
            current.size == 1 && current[0].status in OrderStatus.ON_TRIP..OrderStatus.AT_DESTINATION -> current[0]
            else -> throw ApiException(409, "司机正忙")
        }
        if (lat != null && lng != null) {
            if (!Geo.validLat(lat) || !Geo.validLng(lng)) throw ApiException(400, "坐标无效")
            driverPositions[d.id] = doubleArrayOf(lat, lng)
        }
        val pos = driverPositions.getOrPut(d.id) { doubleArrayOf(round6(o.startLat + 0.01), round6(o.startLng + 0.01)) }
        o.driverId = d.id
        o.receiveTime = now()
        o.driverStartLat = pos[0]
        o.driverStartLng = pos[1]
        if (previous != null) {
            o.status = OrderStatus.DRIVER_BUSY
            o.previousOrderId = previous.id
            o.firstEndLat = previous.endLat.toString()
            o.firstEndLng = previous.endLng.toString()
        } else {
            o.status = OrderStatus.ACCEPTED
        }
        touch(o)
        send(o, 3, durable = true)
        return o
    }

    /** A position report: type 11 (with the running fare) while the passenger is on board, else type 4. */
    @Synchronized
    fun move(orderId: String?, lat: Double?, lng: Double?): Order {
        val o = driverOrder(orderId)
        requireStatus(o, OrderStatus.DRIVER_BUSY, OrderStatus.ACCEPTED, OrderStatus.AT_PICKUP, OrderStatus.ON_TRIP, OrderStatus.AT_DESTINATION)
        if (lat == null || lng == null || !Geo.validLat(lat) || !Geo.validLng(lng)) throw ApiException(400, "坐标无效")
        val d = o.driverId!!
        val before = driverPositions[d]
        driverPositions[d] = doubleArrayOf(lat, lng)
        // Every order of this driver hears about the move: the one on board gets the fare.
        for (x in orders.values.filter { it.driverId == d && it.status in OrderStatus.DRIVER_BUSY..OrderStatus.AT_DESTINATION }) {
            if (x.status == OrderStatus.ON_TRIP) {
                if (before != null) x.tripMeters += Geo.meters(before[0], before[1], lat, lng)
                touch(x)
                send(x, 11, durable = false, extra = mapOf("latitude" to lat, "longitude" to lng, "money" to runningFare(x).toDouble()))
            } else {
                send(x, 4, durable = false, extra = mapOf("latitude" to lat, "longitude" to lng))
            }
        }
        return o
    }

    private fun round6(v: Double) = Math.round(v * 1e6) / 1e6

    private fun runningFare(o: Order): BigDecimal = Money.r2(settings.fare(o.tripMeters / 1000.0) + o.waitingAmount)

    /** The driver is at the pickup point (push 5). */
    @Synchronized
    fun arrive(orderId: String?): Order {
        val o = driverOrder(orderId)
        if (o.status == OrderStatus.DRIVER_BUSY) throw ApiException(409, "司机正在送上一位乘客")
        requireStatus(o, OrderStatus.ACCEPTED)
        o.status = OrderStatus.AT_PICKUP
        o.arriveAppointmentTime = now()
        driverPositions[o.driverId!!] = doubleArrayOf(o.startLat, o.startLng)
        touch(o)
        send(o, 5, durable = true)
        return o
    }

    /** The passenger is on board (push 6); waiting beyond the free time is charged. */
    @Synchronized
    fun start(orderId: String?): Order {
        val o = driverOrder(orderId)
        requireStatus(o, OrderStatus.AT_PICKUP)
        val pos = driverPositions[o.driverId!!]
        o.status = OrderStatus.ON_TRIP
        o.pickUpTime = now()
        o.pickUpLat = pos?.get(0) ?: o.startLat
        o.pickUpLng = pos?.get(1) ?: o.startLng
        o.waitingSeconds = ((o.pickUpTime!! - (o.arriveAppointmentTime ?: o.pickUpTime!!)) / 1000).coerceAtLeast(0)
        o.waitingAmount = settings.waitingFee(o.waitingSeconds)
        o.tripMeters = 0.0
        touch(o)
        send(o, 6, durable = true)
        return o
    }

    /** Arrived at the destination (push 7); an order queued behind this one is released (push 14). */
    @Synchronized
    fun reach(orderId: String?): Order {
        val o = driverOrder(orderId)
        requireStatus(o, OrderStatus.ON_TRIP)
        o.status = OrderStatus.AT_DESTINATION
        o.arriveDestTime = now()
        touch(o)
        send(o, 7, durable = true)
        for (next in orders.values.filter { it.previousOrderId == o.id && it.status == OrderStatus.DRIVER_BUSY }) {
            next.status = OrderStatus.ACCEPTED
            touch(next)
            send(next, 14, durable = false)
        }
        return o
    }

    /**
     * Ends the trip and asks for payment (push 8). The distance is [meters] when given, else what the
     * position reports added up, else the estimate. Tolls and parking are added to the fare.
     */
    @Synchronized
    fun finish(orderId: String?, meters: Int?, highSpeed: BigDecimal?, roadBridge: BigDecimal?, parking: BigDecimal?): Order {
        val o = driverOrder(orderId)
        if (o.status == OrderStatus.ON_TRIP) reach(o.id)
        requireStatus(o, OrderStatus.AT_DESTINATION)
        for (x in listOf(highSpeed, roadBridge, parking)) if (x != null && x.signum() < 0) throw ApiException(400, "费用不能为负数")
        if (meters != null && meters < 0) throw ApiException(400, "里程不能为负数")
        val m = meters ?: if (o.tripMeters > 0) o.tripMeters.toInt() else o.estimateMeters
        o.finalMeters = m
        val pay = Payment(nextId("PM"), nextId("SN"), now())
        pay.highSpeedAmount = Money.r2(highSpeed ?: BigDecimal.ZERO)
        pay.roadBridgeAmount = Money.r2(roadBridge ?: BigDecimal.ZERO)
        pay.parkingAmount = Money.r2(parking ?: BigDecimal.ZERO)
        pay.orderAmount = Money.r2(settings.fare(m / 1000.0) + o.waitingAmount)
        pay.totalAmount = Money.r2(pay.orderAmount + pay.highSpeedAmount + pay.roadBridgeAmount + pay.parkingAmount)
        pay.payAmount = pay.totalAmount
        o.payment = pay
        o.status = OrderStatus.UNPAID
        touch(o)
        send(o, 8, durable = true)
        return o
    }

    /** The driver gives the order up (push -2). */
    @Synchronized
    fun driverCancel(orderId: String?, reason: String?): Order {
        val o = driverOrder(orderId)
        requireStatus(o, OrderStatus.DRIVER_BUSY, OrderStatus.ACCEPTED, OrderStatus.AT_PICKUP)
        o.status = OrderStatus.CANCELLED
        o.cancelTime = now()
        o.cancelledBy = "driver"
        o.cancelReasonType = 2
        o.cancelReasonText = reason?.trim()?.take(200) ?: "司机取消"
        touch(o)
        send(o, -2, durable = true)
        return o
    }

    /** Pushes the "no driver yet" (10) or "grab timed out" (12) message for a waiting order at once. */
    @Synchronized
    fun waitTimeout(orderId: String?, type: Int): Order {
        val o = driverOrder(orderId)
        requireStatus(o, OrderStatus.WAITING)
        if (type != 10 && type != 12) throw ApiException(400, "type应为10或12")
        closeForTimeout(o, type)
        return o
    }

    @Synchronized
    fun orderById(orderId: String): Order? = orders[orderId]

    @Synchronized
    fun allOrders(status: Int?): List<Order> = orders.values.filter { status == null || it.status == status }

    @Synchronized
    fun drivers(): List<Map<String, Any?>> = settings.drivers.map { d ->
        val pos = driverPositions[d.id]
        linkedMapOf<String, Any?>(
            "id" to d.id, "name" to d.name, "phone" to d.phone, "plate" to d.plate,
            "busyWith" to busyWith(d.id).map { it.id }, "latitude" to pos?.get(0), "longitude" to pos?.get(1)
        )
    }

    // ------------------------------------------------------------------ websocket messages from the app

    /** RequestEvent(-3, {orderId}) cancels, RequestEvent(-5, {orderId}) closes a waiting order; anything else is logged. */
    fun clientMessage(userId: String, text: String) {
        println("[push] from user $userId: $text")
        try {
            @Suppress("DEPRECATION")
            val o = com.google.gson.JsonParser().parse(text).asJsonObject
            val type = o.get("type")?.asInt ?: return
            val orderId = o.get("data")?.takeIf { it.isJsonObject }?.asJsonObject?.get("orderId")?.asString
            val user = userById(userId) ?: return
            when (type) {
                -3 -> cancelByPassenger(user, orderId, 1, "乘客取消")
                -5 -> closeByPassenger(user, orderId)
            }
        } catch (e: ApiException) {
            println("[push] request from user $userId refused: ${e.message}")
        } catch (e: RuntimeException) {
            // not JSON or not a request: nothing to do
        }
    }

    // ------------------------------------------------------------------ JSON shapes

    private fun send(o: Order, type: Int, durable: Boolean, extra: Map<String, Any?> = emptyMap()) {
        val data: MutableMap<String, Any?> = if (type == 3) acceptMessage(o) else linkedMapOf<String, Any?>("orderId" to o.id)
        data.putAll(extra)
        val json = gson.toJson(linkedMapOf("type" to type, "data" to data))
        push(o.passengerId, json, durable)
    }

    /** The OrderResponseMessage of push type 3 (plus orderId). */
    private fun acceptMessage(o: Order): MutableMap<String, Any?> {
        val d = driver(o.driverId)!!
        val shortName = if (d.name.length > 1) d.name.substring(0, 1) + "师傅" else d.name
        return linkedMapOf(
            "orderId" to o.id,
            "passengerId" to o.passengerId,
            "startLongitude" to o.startLng.toString(),
            "startLatitude" to o.startLat.toString(),
            "endLongitude" to o.endLng.toString(),
            "endLatitude" to o.endLat.toString(),
            "driverAvatar" to d.avatar,
            "licensePlateNumber" to d.plate,
            "carColour" to d.colour,
            "carModel" to d.model,
            "driverName" to shortName,
            "grade" to d.serviceIntegral,
            "driverPhone" to d.phone,
            "driverId" to d.id,
            "orderStatus" to o.status,
            "firstEndLatitude" to o.firstEndLat,
            "firstEndLongitude" to o.firstEndLng
        )
    }

    /** Every field of OrderInfoBean. */
    @Synchronized
    fun orderBean(o: Order): Map<String, Any?> {
        val d = driver(o.driverId)
        val pay = o.payment
        val meters = o.finalMeters ?: o.estimateMeters
        val total = pay?.totalAmount ?: o.estimateAmount
        val due = when {
            pay == null -> o.estimateAmount
            pay.status == 1 -> pay.payAmount
            else -> pay.totalAmount
        }
        val m = LinkedHashMap<String, Any?>()
        m["callType"] = o.callType
        m["createTime"] = fmt(o.createTime)
        m["driverId"] = d?.id ?: ""
        m["driverName"] = d?.name
        m["driverPhone"] = d?.phone ?: ""
        m["endLatitude"] = o.endLat.toString()
        m["endLongitude"] = o.endLng.toString()
        m["endPlace"] = o.endPlace
        m["id"] = o.id
        m["isNow"] = o.isNow
        m["orderStartTime"] = fmt(o.orderStartTime)
        m["orderStatus"] = o.status
        m["orderType"] = o.orderType
        m["passengerId"] = o.passengerId
        m["passengerPhone"] = o.passengerPhone
        m["startLatitude"] = o.startLat.toString()
        m["startLongitude"] = o.startLng.toString()
        m["startPlace"] = o.startPlace
        m["updateTime"] = fmt(o.updateTime)
        m["useCoupon"] = o.useCoupon
        m["wholeJourney"] = meters
        m["orderDistance"] = meters.toString()
        m["driverAvatar"] = d?.avatar
        m["carColour"] = d?.colour
        m["carModel"] = d?.model
        m["licensePlateNumber"] = d?.plate
        m["serviceIntegral"] = d?.serviceIntegral
        m["driverStartTime"] = fmtOrEmpty(o.receiveTime)
        m["pickUpTime"] = fmtOrEmpty(o.pickUpTime)
        m["receiveTime"] = fmtOrEmpty(o.receiveTime)
        m["arriveAppointmentTime"] = fmtOrEmpty(o.arriveAppointmentTime)
        m["arriveDestTime"] = fmt(o.arriveDestTime)
        m["cancelTime"] = fmt(o.cancelTime)
        m["closeTime"] = fmt(o.closeTime)
        m["payAmount"] = Money.str(due)
        m["payment"] = pay?.let { paymentBean(o, it) }
        m["payType"] = o.payType
        m["areaCodes"] = o.areaCode
        m["driverStartLatitude"] = o.driverStartLat?.toString() ?: ""
        m["driverStartLongitude"] = o.driverStartLng?.toString() ?: ""
        m["driverStartPlace"] = if (o.driverStartLat != null) "司机出发位置" else ""
        m["orderDistanceEstimate"] = o.estimateMeters / 1000.0
        m["orderVersion"] = o.orderVersion
        m["overKilometer"] = settings.overKilometer
        m["payAmountEstimate"] = o.estimateAmount.toDouble()
        m["pickUpLatitude"] = o.pickUpLat?.toString() ?: ""
        m["pickUpLongitude"] = o.pickUpLng?.toString() ?: ""
        m["realPayAmount"] = if (pay?.status == 1) pay.payAmount.toDouble() else 0.0
        m["startingPrice"] = settings.startingPrice.toDouble()
        m["totalAmount"] = total.toDouble()
        m["waitingAmount"] = o.waitingAmount.toDouble()
        m["waitingTime"] = ((o.waitingSeconds + 59) / 60).toString()
        m["orderCashBackAmount"] = o.cashBack.toDouble()
        m["orderCashBackDiscount"] = (settings.cashBackScale * 100).toInt()
        m["payPlatform"] = pay?.payPlatform ?: 0
        m["firstEndLatitude"] = o.firstEndLat
        m["firstEndLongitude"] = o.firstEndLng
        // Not in OrderInfoBean; kept for tests and the driver control.
        m["cancelReason"] = o.cancelReasonText
        m["cancelledBy"] = o.cancelledBy
        return m
    }

    private fun paymentBean(o: Order, p: Payment): Map<String, Any?> = linkedMapOf(
        "couponAmount" to Money.str(p.couponAmount),
        "createTime" to fmt(p.createTime),
        "driverId" to (o.driverId ?: ""),
        "highSpeedAmount" to Money.str(p.highSpeedAmount),
        "id" to p.id,
        "orderAmount" to p.orderAmount.toDouble(),
        "orderId" to o.id,
        "orderSn" to p.orderSn,
        "parkingAmount" to Money.str(p.parkingAmount),
        "payAmount" to Money.str(p.payAmount),
        "payPlatform" to p.payPlatform,
        "payTime" to fmtOrEmpty(p.payTime),
        "roadBridgeAmount" to Money.str(p.roadBridgeAmount),
        "status" to p.status,
        "totalAmount" to Money.str(p.totalAmount),
        "updateTime" to fmt(p.updateTime)
    )

    @Synchronized
    fun todayKey(): String = today().format(day)
}
