/*
 * Stand-in for the app's backend: the in-memory records (users, SMS codes, orders, payments,
 * coupons, wallet entries, addresses, comments, driving-agent requests) and small helpers
 * (money, time, distance). No android.* class is used.
 */
package server

import java.math.BigDecimal
import java.math.RoundingMode

/** A business failure: [status] goes into the JSON envelope, [httpCode] is the HTTP status. */
class ApiException(val status: Int, message: String, val httpCode: Int = 200) : RuntimeException(message)

/** Order statuses as the screens read them. */
object OrderStatus {
    const val WAITING = 0          // published, no driver yet
    const val DRIVER_BUSY = 1      // accepted; the driver is still taking a previous passenger
    const val ACCEPTED = 2         // driver on the way to the pickup point
    const val AT_PICKUP = 3        // driver waiting at the pickup point
    const val ON_TRIP = 4          // passenger on board
    const val AT_DESTINATION = 5   // arrived, fare not yet settled
    const val UNPAID = 6           // fare settled, waiting for payment
    const val PAID = 7
    const val CANCELLED = 9
    const val CLOSED = 10

    fun isUnfinished(s: Int) = s <= UNPAID
}

class User(val id: String, val phone: String, val createTime: Long) {
    var accountStatus = 0
    var accountType = 0
    var birthday: String = ""
    var alipayAccount: String? = null
    var wechatAccount: String? = null
    var balance: BigDecimal = Money.ZERO
    var signTotal: BigDecimal = Money.ZERO
    var orderCashBack: BigDecimal = Money.ZERO
    var shareCashBack: BigDecimal = Money.ZERO
    var redPacketNotify = true
    var inviterId: String? = null
    var marketId: String? = null
    var areaCode: String = ""
    var invitedCount = 0
    var firstOrderRewardDone = false
    /** The coupon pop-up (coupon/showCouponImg type 1) shows until coupon/updateCouponStatus. */
    var couponPopupPending = true
    /** yyyy-MM-dd -> amount signed that day. */
    val signDays = java.util.TreeMap<String, BigDecimal>()
    val wallet = ArrayList<WalletEntry>()
    val coupons = ArrayList<Coupon>()
    val addresses = ArrayList<CommonAddress>()
}

class SmsCode(val code: String, val sentAt: Long) {
    var attempts = 0
}

/** type: 0 sign-in red packet, 1 withdrawal, 2 riding coin (order cash back), 3 register gift, 4 invite gift, 5 invitee's first order. */
class WalletEntry(val id: String, val type: Int, val amount: BigDecimal, val time: Long, val note: String)

class Coupon(
    val id: String,
    val templateId: String,
    val name: String,
    val limitAmount: BigDecimal,
    val reductionAmount: BigDecimal,
    val useType: Int,
    val createTime: Long,
    val enableTime: Long,
    /** null = never expires. */
    val expireTime: Long?,
    val areaCode: String,
    val areaName: String
) {
    var isUse = 0
    var useTime: Long? = null
    var orderSn: String = ""
    var updateTime: Long = createTime

    fun expired(now: Long) = expireTime != null && expireTime < now
}

class CommonAddress(val id: String, val userId: String, var longitude: String, var latitude: String, var place: String, var type: Int)

class Comment(val orderId: String, val star: Int, val content: String, val evaluate: Int, val time: Long)

class AgentOrder(
    val id: String,
    val passengerId: String,
    val phone: String,
    val passengerPhone: String,
    val startPlace: String,
    val endPlace: String,
    val areaCode: String,
    val longitude: String,
    val latitude: String,
    val createTime: Long
) {
    /** 0 waiting, 2 cancelled. */
    var status = 0
    var updateTime = createTime
}

/** A pay request handed to a billing SDK stand-in; it becomes the payment when the order is marked paid. */
class PayRequest(val outTradeNo: String, val platform: Int, val amount: BigDecimal, val couponId: String?, val couponAmount: BigDecimal, val time: Long)

class Payment(val id: String, val orderSn: String, val createTime: Long) {
    var status = 0
    var payPlatform = 0
    var payTime: Long? = null
    var orderAmount: BigDecimal = Money.ZERO
    var totalAmount: BigDecimal = Money.ZERO
    var couponAmount: BigDecimal = Money.ZERO
    var payAmount: BigDecimal = Money.ZERO
    var highSpeedAmount: BigDecimal = Money.ZERO
    var roadBridgeAmount: BigDecimal = Money.ZERO
    var parkingAmount: BigDecimal = Money.ZERO
    var updateTime: Long = createTime
}

class Order(val id: String, val passengerId: String, val createTime: Long) {
    var passengerPhone = ""
    var otherPhone: String? = null
    var callType = 0
    var orderType = 0
    var isNow = 1
    var orderStartTime = createTime
    var startPlace = ""
    var endPlace = ""
    var startLat = 0.0
    var startLng = 0.0
    var endLat = 0.0
    var endLng = 0.0
    var payType = 1
    var estimateMeters = 0
    var estimateAmount: BigDecimal = Money.ZERO
    var orderVersion = ""
    var areaCode = ""
    var status = OrderStatus.WAITING
    var updateTime = createTime
    var reservedDriverId: String? = null
    var driverId: String? = null
    var receiveTime: Long? = null
    var arriveAppointmentTime: Long? = null
    var pickUpTime: Long? = null
    var arriveDestTime: Long? = null
    var cancelTime: Long? = null
    var closeTime: Long? = null
    var driverStartLat: Double? = null
    var driverStartLng: Double? = null
    var pickUpLat: Double? = null
    var pickUpLng: Double? = null
    /** Metres driven with the passenger on board, from the driver's position reports. */
    var tripMeters = 0.0
    /** The driver's previous order, while this one is queued behind it (status 1). */
    var previousOrderId: String? = null
    var firstEndLat: String = ""
    var firstEndLng: String = ""
    var finalMeters: Int? = null
    var waitingSeconds = 0L
    var waitingAmount: BigDecimal = Money.ZERO
    var payment: Payment? = null
    var pendingPay: PayRequest? = null
    var useCoupon = 0
    var cashBack: BigDecimal = Money.ZERO
    var cancelReasonType: Int? = null
    var cancelReasonText: String? = null
    var cancelledBy: String? = null
}

object Money {
    val ZERO: BigDecimal = BigDecimal.ZERO.setScale(2)

    fun r2(b: BigDecimal): BigDecimal = b.setScale(2, RoundingMode.HALF_UP)

    fun str(b: BigDecimal): String = r2(b).toPlainString()

    /** Parses an amount with at most two decimals; null when not a number. */
    fun parse(s: String?): BigDecimal? {
        val t = s?.trim() ?: return null
        if (t.isEmpty()) return null
        return try {
            val b = BigDecimal(t)
            if (b.scale() > 2 && b.stripTrailingZeros().scale() > 2) null else b
        } catch (e: NumberFormatException) {
            null
        }
    }
}

object Geo {
    /** Great-circle distance in metres. */
    fun meters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = 6371000.0
        val p1 = Math.toRadians(lat1)
        val p2 = Math.toRadians(lat2)
        val dp = Math.toRadians(lat2 - lat1)
        val dl = Math.toRadians(lng2 - lng1)
        val a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2)
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }

    fun validLat(v: Double) = !v.isNaN() && v >= -90.0 && v <= 90.0
    fun validLng(v: Double) = !v.isNaN() && v >= -180.0 && v <= 180.0
}
