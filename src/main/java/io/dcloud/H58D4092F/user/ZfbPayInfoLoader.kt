/*
 * Fetches Alipay payment info for the order shown in MyOrderDetailActivity, reading orderId and
 * couponId from the activity and keeping the Deferred in its zfbPayInfoAsync field. Only the
 * request runs on the IO dispatcher. The hideProgress, pay and toast calls run in the caller's
 * context, so load is meant to be called from a main-thread coroutine.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取支付宝支付订单信息 协程版本
 */
class ZfbPayInfoLoader(
    private val activity: MyOrderDetailActivity
) {
    // 获取支付宝支付订单信息 协程版本
    suspend fun load() {
        try {
            // Cancels any fetch still held on the activity before replacing it; the cancelled
            // caller only prints the exception.
            activity.zfbPayInfoAsync?.let { cancelByActive(it) }
            val data = withContext(Dispatchers.IO) {
                activity.zfbPayInfoAsync = SjsdApi.getFastSjsdService()?.getZfbPayInfoAsync(activity.orderId, activity.couponId)
                activity.zfbPayInfoAsync?.await()
            }
            activity.hideProgress()
            println("getZfbPayInfo-------获取支付宝支付订单信息-------->${data?.data}")
            if (data.isOk()) {
                activity.payZfb(data?.data)
            } else if (data?.status == 510) {
                activity.paySuccess()
            } else toastError(data?.msg!!)
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            activity.hideProgress()
            toastError("获取支付宝支付订单信息失败~")
        }
    }
}
