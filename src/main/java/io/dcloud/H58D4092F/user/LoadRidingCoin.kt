/*
 * Requests riding-coin info for totalAmount and the stored area code on the IO dispatcher. When
 * isOk accepts the payload and its cashBackActSwitch equals 1, a riding-coin dialog shows the
 * cashBack value. Both cancellations and other errors are only printed, so a failed load shows the
 * user nothing.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.isOk
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MyOrderDetailActivity.loadRidingCoin() {
    try {
        // Drop a request that is still running before starting a new one.
        ridingCoinAsync?.let { cancelByActive(it) }
        val payload = withContext(Dispatchers.IO) {
            // The request depends on totalAmount and the stored area code.
            ridingCoinAsync = SjsdApi.fastSjsdService?.getRidingCoinAsync(
                totalAmount,
                Store.getInstance().areaCode
            )
            return@withContext ridingCoinAsync?.let { it.await() }
        }
        if (isOk(payload)) {
            // Null data returns from the whole function without showing a dialog.
            val ridingCoin = (payload?.data)?:return
            ridingCoin.cashBackActSwitch?.let { cashBackActSwitch ->
                if (cashBackActSwitch == 1){
                    CommDialogUtils.getInstance().ridingCoinDialog(this,ridingCoin.cashBack)
                }
            }
        }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}
