package io.dcloud.H58D4092F.bean

/**
 * 乘客取消（-3）或关闭（-5）订单时发给推送服务的数据
 */
data class OrderCancelOrGrabMessageBean(val orderId: String?)
