package io.dcloud.H58D4092F.bean

/**
 * 发单时发给推送服务的数据（type 2）：起终点经纬度、地名和乘客手机号
 */
data class OrderRequestMessageBean(
    val startLongitude: String?,
    val startLatitude: String?,
    val endLongitude: String?,
    val endLatitude: String?,
    val startPlace: String?,
    val endPlace: String?,
    val phone: String?
)
