package io.dcloud.H58D4092F.bean

/**
 * 微信回调结果，在 EventBus 上发送
 * type 5 is a payment; code 0 success, -1 error, -2 cancelled.
 */
data class WxResp(val type: Int, val code: Int)
