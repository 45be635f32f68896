/*
 * Requests the order runtime on the IO dispatcher and discards the result, so callers only see
 * failures, shown as a toast.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MyOrderDetailActivity.getOrderStatus() {
    try {
        // Cancels any earlier runtime request still held in orderStatusAsync before a new one is
        // issued.
        orderStatusAsync?.let { cancelByActive(it) }
        withContext(Dispatchers.IO) {
            orderStatusAsync = SjsdApi.fastSjsdService?.getOrderRuntimeAsync()
            orderStatusAsync?.await()
        }
    } catch (e: CancellationException) {
        // Cancellation, such as by a newer call, is only logged, with no toast.
        e.printStackTrace()
    } catch (e: Throwable) {
        e.printStackTrace()
        // getErrorMessage gets a callback that runs quick login with the token pair it supplies.
        val msg = getErrorMessage(e, tokenValidate = { token, accessToken -> mQuickLoginPresenter.quickLogin(token, accessToken) })
        toastError(msg.toString())
    }
}
