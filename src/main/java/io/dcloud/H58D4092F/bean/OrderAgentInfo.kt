package io.dcloud.H58D4092F.bean

/**
 * 进行中的代驾订单
 */
data class OrderAgentInfo(val id: String?)
