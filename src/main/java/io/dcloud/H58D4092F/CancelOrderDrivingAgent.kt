/*
 * Cancels the first ongoing designated-driver order in Store and reloads the order info on
 * success. An earlier request held in orderAgentAsync is cancelled first, and the new call runs on
 * the IO dispatcher and is stored in the same field. Cancellation only prints its trace; other
 * errors also show a toast.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastSuccess

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.cancelOrderDrivingAgent() {
    try {
        orderAgentAsync?.cancelByActive()
        val payload = withContext(Dispatchers.IO) {
            orderAgentAsync = SjsdApi.fastSjsdService?.orderCancelOrderDrivingAgent(Store.getInstance().getOrderAgentInfo()?.get(0)?.id)
            orderAgentAsync?.await()
        }
        if (payload.isOk()) {
            toastSuccess("取消代驾订单成功")
            getOrderAgentInfo()
        }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (e: Throwable) {
        e.printStackTrace()
        toastError("获取代驾订单出错啦~")
    }

}
