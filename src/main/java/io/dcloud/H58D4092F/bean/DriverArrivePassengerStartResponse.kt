package io.dcloud.H58D4092F.bean

/**
 * 司机到达上车点（type 5）、开始行程（6）、送达终点（7）的推送
 * data carries only the orderId, the same shape as ResponseCancelOrderBean.
 */
data class DriverArrivePassengerStartResponse(val type: Int?, val data: ResponseCancelOrderBean?)
