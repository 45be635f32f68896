package io.dcloud.H58D4092F.bean

/**
 * 司机位置推送（type 4）及位置和当前费用推送（type 11）的数据
 * latitude and longitude are always sent; money only with type 11.
 */
data class DriverToPassengerBean(
    val orderId: String?,
    val latitude: Double,
    val longitude: Double,
    val money: Double?
)
