/*
 * Fetches passenger notices for Store's area code with type "2" on the IO dispatcher and passes
 * the payload's data to setNoticeResultData; failures other than cancellation become an error
 * toast.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MyOrderDetailActivity.getSafeNoticeData() {
    try {
        // Cancels a notice request from an earlier call that is still held in safeNoticeAsync.
        safeNoticeAsync?.let { cancelByActive(it)}
        val payload = withContext(Dispatchers.IO) {
            safeNoticeAsync = SjsdApi.fastSjsdWebService?.getPassengerNoticeAsync(areaCode = Store.instance.areaCode, type = "2")
            safeNoticeAsync?.await()
        }
        // A null payload, as when fastSjsdWebService is null, skips the update silently.
        payload?.run{
            setNoticeResultData(data)
        }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (e: Throwable) {
        e.printStackTrace()
        val msg = getErrorMessage(e, tokenValidate = { token, accessToken -> mQuickLoginPresenter.quickLogin(token, accessToken) })
        toastError(msg.toString())
    }
}
