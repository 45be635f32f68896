/*
 * Fetches order agent details over the network and passes the data to setOrderAgentInfoResult only
 * when isOk holds. Failures show a toast built by getErrorMessage.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.getOrderAgentInfo() {
    try {
        // Any earlier request still held in orderAgentInfoAsync goes through cancelByActive before
        // a new request replaces the field.
        orderAgentInfoAsync?.cancelByActive()
        val bean = withContext(Dispatchers.IO) {
            orderAgentInfoAsync = SjsdApi.fastSjsdService?.orderAgentDetail()
            orderAgentInfoAsync?.await()
        }
        // If isOk is false, nothing is set and no error is shown.
        if (bean.isOk) {
            setOrderAgentInfoResult(bean?.data)
        }
    } catch (t: CancellationException) {
        // CancellationException is caught before Throwable, so a cancelled request is only logged
        // and never toasted.
        t.printStackTrace()

    } catch (t: Throwable) {
        t.printStackTrace()
        t.getErrorMessage { account, password ->
            mQuickLoginPresenter.quickLogin(account, password)

        }.toString().toastError()
    }
}
