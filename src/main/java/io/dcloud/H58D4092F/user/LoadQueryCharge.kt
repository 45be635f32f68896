/*
 * Queries charges for the stored city district on the IO dispatcher and gives the payment and the
 * response data to setPayDetail. Any earlier call in queryChargeAsync goes to cancelByActive
 * first. On any failure other than cancellation, an error toast is shown and setPayDetail still
 * runs with null data, so the pay details are always filled.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.bean.PaymentBean
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MyOrderTripsDetailActivity.loadQueryCharge(payment: PaymentBean) {
    try {
        // Drop a request that is still running before starting a new one.
        queryChargeAsync?.let { cancelByActive(it) }
        val payload = withContext(Dispatchers.IO) {
            queryChargeAsync = SjsdApi.fastSjsdWebService?.getQueryChargeAsync(Store.getInstance().cityDistrict)
            return@withContext queryChargeAsync?.let { it.await() }
        }
        // The data is passed without an isOk check. It is null when the service or the payload is
        // null.
        setPayDetail(payment, payload?.data)
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (t: Throwable) {
        t.printStackTrace()
        toastError(
            getErrorMessage(t, errorHandler = { msg, code ->
                mQuickLoginPresenter.quickLogin(msg, code)
            }).toString()
        )
        setPayDetail(payment, null)
    }
}
