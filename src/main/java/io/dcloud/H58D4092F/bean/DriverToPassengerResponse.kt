package io.dcloud.H58D4092F.bean

/**
 * 司机位置推送：type 为推送类型
 */
data class DriverToPassengerResponse(val type: Int?, val data: DriverToPassengerBean?)
