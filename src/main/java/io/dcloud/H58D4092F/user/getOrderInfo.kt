/*
 * Loads the order for orderId on the IO dispatcher and passes its data to setTripsDetail when the
 * payload passes isOk; orderInfoAsync keeps the request so the next call can cancel it first.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MyOrderDetailActivity.getOrderInfo() {
    try {
        orderInfoAsync?.let { cancelByActive(it)}
        val payload = withContext(Dispatchers.IO) {
            orderInfoAsync = SjsdApi.fastSjsdService?.getOrderInfoAsync(orderId)
            orderInfoAsync?.await()
        }
        hideProgress()
        if (payload.isOk) {
            setTripsDetail(payload?.data)
        }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (e: Throwable) {
        e.printStackTrace()
        // Needed because the earlier hideProgress is skipped when await throws.
        hideProgress()
        toastError("获取订单信息失败~")
    }
}
