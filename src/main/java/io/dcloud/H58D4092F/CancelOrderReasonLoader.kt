/*
 * Loads the cancel-order reasons and passes their data to setReasonResult, after replacing any
 * earlier request kept in activity.cancelOrderReasonAsync. Failures and cancellation are only
 * logged.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取取消订单原因
 */
class CancelOrderReasonLoader(private val activity: MainActivity) {

    /**
     * 获取取消订单原因
     */
    suspend fun load() {
        try {
            //取消之前的，只执行最新的
            val oldAsync = activity.cancelOrderReasonAsync
            if (oldAsync != null) {
                oldAsync.cancelByActive()
            }
            // setReasonResult still runs, with null, when the service or the response is missing.
            activity.setReasonResult(withContext(Dispatchers.IO) {
                SjsdApi.fastSjsdWebService?.getCancelOrderReasonAsync(1).also {
                    activity.cancelOrderReasonAsync = it
                }?.await()
            }?.data)
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
