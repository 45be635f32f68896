/*
 * Requests the same order runtime data as getOrderInfo, but keeps its own request in
 * orderStatusAsync and delivers a non-null result to setOrderStatusResult. It does nothing with
 * any dialog. Errors other than cancellation become a toast.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.getOrderStatus() {
    try {
        orderStatusAsync?.cancelByActive()
        val bean = withContext(Dispatchers.IO) {
            orderStatusAsync = SjsdApi.fastSjsdService?.getOrderRuntimeAsync()
            orderStatusAsync?.await()
        }
        println("order/runtime------------------------>$bean")
        // A null bean, for example when fastSjsdService is null, leaves the status unset.
        bean?.apply {
            setOrderStatusResult(this)
        }
    } catch (t: CancellationException) {
        t.printStackTrace()

    } catch (t: Throwable) {
        t.printStackTrace()
        t.getErrorMessage { account, password ->
            mQuickLoginPresenter.quickLogin(account, password)

        }.toString().toastError()
    }
}
