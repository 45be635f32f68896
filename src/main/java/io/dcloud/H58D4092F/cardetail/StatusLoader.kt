/*
 * Loads the same order runtime data but feeds it to setOrderStatusResult, and never touches
 * orderDialog. Each call passes the previous orderStatusAsync to cancelByActive before it starts a
 * new request on the IO dispatcher.
 */
package io.dcloud.H58D4092F.cardetail

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusLoader(private val activity: DirverReceiveOrderActivity) {

    suspend fun load() {
        try {
            activity.orderStatusAsync?.cancelByActive()

            // Only orderStatusAsync is replaced here, so a status load leaves any pending
            // order-info request running.
            val data = withContext(Dispatchers.IO) {
                // This has its own field, separate from orderInfoAsync, although both call
                // getOrderRuntimeAsync.
                activity.orderStatusAsync = SjsdApi.fastSjsdService?.getOrderRuntimeAsync()
                val activeDeferred = activity.orderStatusAsync ?: return@withContext null
                activeDeferred.await()
            }

            println("order/runtime------------DirverReceiveOrderActivity------------>$data")
            data?.let { activity.setOrderStatusResult(it) }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (t: Throwable) {
            // Errors other than cancellation are printed and then toasted, with getErrorMessage
            // handed the same quick-login callback as the order-info load.
            t.printStackTrace()
            toastError(getErrorMessage(t) { token, accessToken -> activity.mQuickLoginPresenter.quickLogin(token, accessToken) }.toString())
        }
    }
}
