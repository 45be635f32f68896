/*
 * Loads the order for orderId on the IO dispatcher and passes its data to setTripsDetail when isOk
 * accepts the payload. Any earlier call still held in orderInfoAsync goes to cancelByActive first.
 * A cancellation is only printed. Any other failure hides the progress indicator and shows an
 * error toast.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MyOrderDetailActivity.loadOrderInfo() {
    try {
        // Drop a request that is still running before starting a new one.
        orderInfoAsync?.let { cancelByActive(it) }
        val payload = withContext(Dispatchers.IO) {
            orderInfoAsync = SjsdApi.fastSjsdWebService?.getOrderInfoAsync(orderId)
            return@withContext orderInfoAsync?.let { it.await() }
        }
        // Runs for every returned payload, whether or not it then passes isOk.
        hideProgress()
        if (isOk(payload)) {
            setTripsDetail(payload?.data)
        }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (t: Throwable) {
        t.printStackTrace()
        hideProgress()
        // The token callback passes token and accessToken to mQuickLoginPresenter.quickLogin.
        toastError(
            getErrorMessage(t, tokenValidate = { token, accessToken ->
                mQuickLoginPresenter.quickLogin(token, accessToken)
            }).toString()
        )
    }
}
