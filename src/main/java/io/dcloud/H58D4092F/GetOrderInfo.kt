/*
 * Requests order runtime data, closes orderDialog and hands a non-null result to
 * setOrderInfoResult. Before that, the previous orderInfoAsync request is passed to
 * cancelByActive. Errors are toasted through getErrorMessage and also close the dialog.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.getOrderInfo() {
    try {
        orderInfoAsync?.cancelByActive()
        val bean = withContext(Dispatchers.IO) {
            orderInfoAsync = SjsdApi.fastSjsdService?.getOrderRuntimeAsync()
            orderInfoAsync?.await()
        }
        // The dialog is dismissed here on success and again in the Throwable branch on failure,
        // but not on cancellation.
        orderDialog?.dismiss()
        println("order/runtime------------------------>$bean")
        bean?.apply {
            setOrderInfoResult(this)
        }
    } catch (t: CancellationException) {
        t.printStackTrace()

    } catch (t: Throwable) {
        t.printStackTrace()
        t.getErrorMessage { account, password ->
            mQuickLoginPresenter.quickLogin(account, password)

        }.toString().toastError()
        orderDialog?.dismiss()
    }
}
