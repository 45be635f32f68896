/*
 * Fetches the WeChat pay order for the order detail screen on a coroutine and sends the reply on
 * to payment, the paid state or an error toast. The loader reads orderId and couponId from the
 * activity and stores the pending request and the parsed pay info back on it.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.bean.WxPayInfo
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取微信支付订单信息 协程版本
 */
class WxPayInfoLoader(
    private val activity: MyOrderDetailActivity
) {

    // 获取微信支付订单信息 协程版本
    suspend fun load() {
        try {
            // Passes any earlier pending request to cancelByActive before a new one is started.
            activity.wxPayInfoAsync?.let { cancelByActive(it) }
            val data = withContext(Dispatchers.IO) {
                // If no service is returned, data ends up null and the failure toast is shown.
                activity.wxPayInfoAsync = SjsdApi.getFastSjsdService()?.getWxPayInfoAsync(activity.orderId, activity.couponId)
                activity.wxPayInfoAsync?.await()
            }
            activity.hideProgress()
            println("/wxPay/appPay--------------->$data")
            // Either the success message or status 200 is enough to start payment.
            if (data?.get("msg")?.asString.equals("请求成功") || (data != null && data["status"]?.asInt == 200)) {
                activity.wxPayInfo = activity.gson.fromJson(data?.get("data")?.asJsonObject, WxPayInfo::class.java)
                activity.payWx(activity.wxPayInfo)
            } else if (data != null && data["status"]?.asInt == 510) {
                activity.paySuccess()
            } else {
                if (data?.get("data")?.asString.equals("该订单已支付")) {
                    toastSuccess("该订单已支付~")
                    activity.finish()
                } else toastError("获取微信支付订单信息失败~")
            }
        } catch (e: CancellationException) {
            // Cancellation is only logged, with no toast.
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            activity.hideProgress()
            toastError("获取微信支付订单信息失败~")
        }
    }
}
