package io.dcloud.H58D4092F.bean

/**
 * 订单评价：evaluate 1 好评，2 差评
 */
data class OrderAppraiseBean(val evaluate: Int?)
