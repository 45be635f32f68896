/*
 * Asks the web service for the app version on the IO dispatcher with both arguments 0, keeping the
 * request in updateVersionAsync, and passes the returned data and its file to setUpdateVersion.
 * Failures other than cancellation are printed and shown as an error toast built by
 * getErrorMessage.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.fetchUpdateVersion() {
    try {
        updateVersionAsync?.cancelByActive()
        val payload = withContext(Dispatchers.IO) {
            updateVersionAsync = SjsdApi.fastSjsdWebService?.updateAppVersionAsync(0, 0)
            updateVersionAsync?.await()
        }
        println("getUpdateVersion----------------->" + payload)
        if (payload != null && payload.data != null) {
            setUpdateVersion(payload.data!!, payload.data!!.file)
        }
    } catch (ce: CancellationException) {
        ce.printStackTrace()
    } catch (t: Throwable) {
        t.printStackTrace()
        t.getErrorMessage(tokenValidate = { first, second ->
            mQuickLoginPresenter.quickLogin(first, second)
        }).toString().toastError()
    }
}
