/*
 * Loads the order runtime data on the IO dispatcher and passes it to setOrderInfoResult, closing
 * orderDialog once a reply or an error arrives. The Deferred is stored in orderInfoAsync, so each
 * call first passes the previous one to cancelByActive. Errors other than cancellation are toasted
 * using the message from getErrorMessage.
 */
package io.dcloud.H58D4092F.cardetail

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrderInfoLoader(private val activity: DirverReceiveOrderActivity) {

    suspend fun load() {
        try {
            activity.orderInfoAsync?.cancelByActive()

            val data = withContext(Dispatchers.IO) {
                activity.orderInfoAsync = SjsdApi.fastSjsdService?.getOrderRuntimeAsync()
                val activeDeferred = activity.orderInfoAsync ?: return@withContext null
                activeDeferred.await()
            }

            // The dialog is dismissed even when the result is null, but a cancelled load leaves it
            // open.
            activity.orderDialog?.dismiss()
            println("order/runtime----------DirverReceiveOrderActivity-------------->$data")
            data?.let { activity.setOrderInfoResult(it) }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (t: Throwable) {
            t.printStackTrace()
            // The lambda gives getErrorMessage a way to reach the activity's quick-login presenter
            // with a token pair.
            toastError(getErrorMessage(t) { token, accessToken -> activity.mQuickLoginPresenter.quickLogin(token, accessToken) }.toString())
            activity.orderDialog?.dismiss()
        }
    }
}
