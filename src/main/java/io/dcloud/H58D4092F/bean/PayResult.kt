package io.dcloud.H58D4092F.bean

/**
 * 支付宝支付结果，由 PayTask.payV2 返回的 Map 构造
 * resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
    val memo: String? = rawResult["memo"]
}
