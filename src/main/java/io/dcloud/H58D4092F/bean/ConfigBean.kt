/*
 * Holds one immutable set of configuration values as a Kotlin data class with no behaviour of its
 * own: pricing and distance figures, Int and String switches, share text and links, countdown
 * strings, a service phone number and withdrawal minimums, all read as plain properties.
 */
package io.dcloud.H58D4092F.bean

/**
 * Only activityTips, cashBackScale and couponBackActSwitch may be null, so code reading them must
 * handle absence; every other property is non-null, and the generated equals, hashCode and copy
 * cover all of them.
 */
data class ConfigBean(
    val activityTips: String?,
    val cashBackScale: Float?,
    val couponBackActSwitch: Int?,
    val activitySwitch: String,
    val areaCodes: String,
    val areaName: String,
    val areaNames: String,
    val createTime: String,
    val discountInfo: String,
    val discountSwitch: Int,
    val grabCountDown: String,
    val id: String,
    val maxOrderRange: Double,
    val maxPushRange: Double,
    val orderCashBackBusiness: Int,
    val orderCashBackConsumer: Int,
    val orderCashBackSwitch: Int,//订单返现开关
    val overKilometer: Double,
    val picPreUrl: String,
    val pricePerKilometer: Double,
    val registerCost: Double,
    val serviceTel: String,
    val shareCashBackSwitch: Int,
    val shareFirstOrderCashBack: Int,
    val shareImg: String,
    val shareInfo: String,
    val shareLoginCashBack: Int,
    val shareTitle: String,
    val shareUrl: String,
    val signRedPacketBeginTime: Int,
    val signRedPacketSwitch: Int,
    val startingPrice: Double,
    val startingPrice1: Double,
    val startingPrice2: Double,
    val startingPriceRange1: Int,
    val startingPriceRange2: Int,
    val timeout: String,
    val timeoutPrice: Double,
    val updateTime: String,
    val voicePrompt: String,
    val waitPassengerCountDown: String,
    val waitReceiveCountDown: String,
    val withdrawalMinMoney: Double,
    val withdrawalMinMoneyPassenger: Double,


    )
