package io.dcloud.H58D4092F.bean

/**
 * 微信支付的签名参数，由 wxPay/appPay 返回
 */
data class WxPayInfo(
    val noncestr: String?,
    val sign: String?,
    val partnerid: String?,
    val prepayid: String?,
    val timestamp: String?
)
