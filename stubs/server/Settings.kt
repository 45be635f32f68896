/*
 * Stand-in for the app's backend: the one settings object (fares, countdowns, sign-in red packets,
 * withdrawal limits, app version, notices, cancel reasons, the driver roster and the coupons a new
 * user is given). Everything here is a plain mutable value, so a test may change it before or
 * while the server runs. No android.* class is used.
 */
package server

import java.math.BigDecimal
import java.math.RoundingMode

/** A driver the driver control can act as. The avatar is a path under the server's static/ folder. */
class DriverProfile(
    val id: String,
    val name: String,
    val phone: String,
    val plate: String,
    val colour: String,
    val model: String,
    val serviceIntegral: String,
    val avatar: String
)

/** A cancel reason as getReason lists it; type 1 = the passenger's reasons, 2 = the driver's. */
class CancelReason(val id: String, val reason: String, val type: Int)

/** A coupon handed to every new user. validDays null = never expires, negative = already expired. */
class CouponTemplate(
    val templateId: String,
    val name: String,
    val limitAmount: BigDecimal,
    val reductionAmount: BigDecimal,
    /** 0 all orders, 1 fast car, 2 taxi. */
    val useType: Int,
    val validDays: Int?
)

class Settings {
    // ---- fares (QueryChargeBean / calculateMoney / the fare at the end of a trip) ----
    /** Price of the first [overKilometer] kilometres. */
    var startingPrice: BigDecimal = BigDecimal("8.00")
    var overKilometer: Double = 3.0
    /** Per kilometre from [overKilometer] up to [longJourney1]. */
    var pricePerKilometer: BigDecimal = BigDecimal("2.00")
    var longJourney1: Double = 10.0
    /** Per kilometre from [longJourney1] up to [longJourney2]. */
    var priceLongJourney1: BigDecimal = BigDecimal("2.50")
    var longJourney2: Double = 20.0
    /** Per kilometre beyond [longJourney2]. */
    var priceLongJourney2: BigDecimal = BigDecimal("3.00")
    /** Waiting fee per started minute once the driver has waited [freeWaitSeconds] at the pickup. */
    var timeoutPrice: BigDecimal = BigDecimal("0.50")

    // ---- countdowns (countDown/forType) ----
    /** type 2: how long a new order waits for a driver before the "no driver yet" push (type 10). */
    var waitReceiveSeconds: Int = 300
    /** type 3: how long a driver waits free of charge at the pickup point. */
    var freeWaitSeconds: Int = 300
    var grabSeconds: Int = 30

    // ---- SMS ----
    var smsValidSeconds: Int = 300
    /** A new code for the same phone is refused within this many seconds (0 = no limit). */
    var smsResendSeconds: Int = 60
    var smsMaxAttempts: Int = 5

    // ---- wallet, sign-in, cash back ----
    var signRedPacketSwitch: Int = 1
    var signMin: BigDecimal = BigDecimal("0.10")
    var signMax: BigDecimal = BigDecimal("1.00")
    var withdrawalMinMoneyPassenger: BigDecimal = BigDecimal("0.30")
    /** Credited once to a new user (wallet entry type 3) when above zero. */
    var registerCost: BigDecimal = BigDecimal("1.00")
    /** Cash back on a paid order (wallet entry type 2) when [orderCashBackSwitch] is 1. */
    var orderCashBackSwitch: Int = 1
    var cashBackScale: Float = 0.05f
    var couponBackActSwitch: Int = 1
    /** Credited to the inviter when an invited phone registers (wallet entry type 4). */
    var shareLoginCashBack: BigDecimal = BigDecimal("1.00")
    /** Credited to the inviter when the invited user pays a first order (wallet entry type 5). */
    var shareFirstOrderCashBack: BigDecimal = BigDecimal("2.00")
    var shareCashBackSwitch: Int = 1

    // ---- reach ----
    /** Longest trip accepted by order/publish, in kilometres. */
    var maxOrderRange: Double = 300.0
    var maxPushRange: Double = 5.0

    // ---- texts and contacts ----
    var serviceTel: String = "400-000-0000"
    var activityTips: String = "新用户注册即送优惠券"
    var discountInfo: String = "首单立减5元"
    var voicePrompt: String = "请系好安全带"
    var shareTitle: String = "邀请好友一起出行"
    var shareInfo: String = "好友注册后双方都有奖励"
    var adEnabled: Boolean = true
    var adSeconds: Int = 3

    // ---- app version (getApp) ----
    var appVersionCode: Long = 20508
    var appVersion: String = "2.5.8"
    var appForce: Int = 0
    var appContent: String = "修复已知问题"

    var defaultAreaCode: String = "341802"

    val cancelReasons: MutableList<CancelReason> = mutableListOf(
        CancelReason("1", "行程有变，暂时不需要用车", 0),
        CancelReason("2", "司机距离太远", 0),
        CancelReason("3", "等待时间太长", 0),
        CancelReason("4", "司机要求取消", 0),
        CancelReason("5", "选错上车地点", 0),
        CancelReason("6", "其他原因", 0),
        CancelReason("21", "乘客未到上车点", 2),
        CancelReason("22", "车辆故障", 2),
        CancelReason("23", "其他原因", 2)
    )

    /** passengerNotice type "2". */
    val safetyNotices: MutableList<String> = mutableListOf(
        "上车前请核对车牌号与司机信息",
        "乘车请系好安全带",
        "遇到紧急情况请拨打110"
    )

    /** passengerNotice type "1" (the announcement bar). */
    val announcements: MutableList<String> = mutableListOf(
        "节假日出行高峰，请提前叫车"
    )

    val drivers: MutableList<DriverProfile> = mutableListOf(
        DriverProfile("D001", "张建国", "13800000001", "皖P·A1234", "白色", "大众朗逸", "4.9", "avatar/d001.png"),
        DriverProfile("D002", "李明", "13800000002", "皖P·B5678", "黑色", "丰田卡罗拉", "4.8", "avatar/d002.png"),
        DriverProfile("D003", "王强", "13800000003", "皖P·C9012", "银色", "日产轩逸", "5.0", "avatar/d003.png")
    )

    val newUserCoupons: MutableList<CouponTemplate> = mutableListOf(
        CouponTemplate("T1", "新人立减券", BigDecimal("0.00"), BigDecimal("5.00"), 0, 30),
        CouponTemplate("T2", "满20减8", BigDecimal("20.00"), BigDecimal("8.00"), 1, 15),
        CouponTemplate("T3", "周末出行券", BigDecimal("10.00"), BigDecimal("3.00"), 0, -1),
        CouponTemplate("T4", "长期通用券", BigDecimal("15.00"), BigDecimal("2.00"), 0, null)
    )

    /** Fare for a trip of [km] kilometres, two decimals. */
    fun fare(km: Double): BigDecimal {
        val d = if (km.isNaN() || km < 0) 0.0 else km
        var fare = startingPrice
        fare += band(d, overKilometer, longJourney1, pricePerKilometer)
        fare += band(d, longJourney1, longJourney2, priceLongJourney1)
        fare += band(d, longJourney2, Double.MAX_VALUE, priceLongJourney2)
        return fare.setScale(2, RoundingMode.HALF_UP)
    }

    /** Waiting fee after [waitedSeconds] at the pickup point. */
    fun waitingFee(waitedSeconds: Long): BigDecimal {
        val over = waitedSeconds - freeWaitSeconds
        if (over <= 0) return BigDecimal.ZERO.setScale(2)
        val minutes = (over + 59) / 60
        return timeoutPrice.multiply(BigDecimal.valueOf(minutes)).setScale(2, RoundingMode.HALF_UP)
    }

    private fun band(d: Double, from: Double, to: Double, price: BigDecimal): BigDecimal {
        if (d <= from) return BigDecimal.ZERO
        val km = minOf(d, to) - from
        return price.multiply(BigDecimal.valueOf(km))
    }
}
