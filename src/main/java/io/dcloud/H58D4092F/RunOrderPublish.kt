/*
 * Publishes an order with the given parameters after cancelling any still-pending publish request.
 * It then hides progress and passes a non-null response to orderPublishResult, or toasts a
 * failure.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.runOrderPublish(params: HashMap<String, Any?>) {
    try {
        orderPublishAsync?.let { cancelByActive(it) }
        val result = withContext(Dispatchers.IO) {
            orderPublishAsync = SjsdApi.fastSjsdService?.orderPublishAsync(params as HashMap<String, Any>)
            orderPublishAsync?.await()
        }
        if (result != null) {
            hideProgress()
            orderPublishResult(result)
        } else {
            hideProgress()
            toastError("下单失败~")
        }
    } catch (e: CancellationException) {
        // Cancellation only logs and leaves the progress indicator showing.
        e.printStackTrace()
    } catch (ex: Throwable) {
        ex.printStackTrace()
        hideProgress()
        // The toast text comes from getErrorMessage. Its tokenValidate callback re-runs quick
        // login with the phone and imsi it is given.
        toastError("${getErrorMessage(ex, tokenValidate = { phone, imsi -> mQuickLoginPresenter.quickLogin(phone, imsi) })}")
    }
}
