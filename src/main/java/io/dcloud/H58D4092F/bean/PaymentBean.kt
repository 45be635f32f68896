/*
 * Holds one order's payment record as immutable values; Serializable lets it pass through Java
 * serialization.
 */
package io.dcloud.H58D4092F.bean

import java.io.Serializable

/**
 * Only orderAmount is numeric, so the string amounts must be parsed before any sum.
 */
data class PaymentBean(
    val couponAmount: String,
    val createTime: String,
    val driverId: String,
    val highSpeedAmount: String,
    val id: String,
    val orderAmount: Double,
    val orderId: String,
    val orderSn: String,
    val parkingAmount: String,
    val payAmount: String,
    val payPlatform: Int,
    val payTime: String,
    val roadBridgeAmount: String,
    val status: Int,
    val totalAmount: String,
    val updateTime: String
) : Serializable
