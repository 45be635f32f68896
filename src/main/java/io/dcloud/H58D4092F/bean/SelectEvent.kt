package io.dcloud.H58D4092F.bean

/**
 * 开票时选中的订单，在 EventBus 上发送
 */
data class SelectEvent(val selectedList: MutableList<OrderInfoBean>)
