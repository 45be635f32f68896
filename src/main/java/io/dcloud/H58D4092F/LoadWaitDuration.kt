/*
 * Fetches the configured wait duration after arrival for the stored area code and saves it to
 * Store. Any still-pending earlier request is cancelled first. Cancellation is only logged, and
 * other failures show a toast.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.loadWaitDuration() {
    try {
        waitDurationAsync?.let { cancelByActive(it) }
        val result = withContext(Dispatchers.IO) {
            // The Deferred is kept on the activity so that the next call can cancel it.
            waitDurationAsync =
                SjsdApi.fastSjsdWebService?.getCountDownConfigAsync(3, Store.getInstance().areaCode)
            waitDurationAsync?.await()
        }
        if (isOk(result)) {
            // If data is null, the non-null assertion throws, and the Throwable branch shows the
            // error toast.
            Store.getInstance().saveWaitDuration(result?.data?.toInt()!!)
        }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (ex: Throwable) {
        ex.printStackTrace()
        toastError("获取到达预约地点后等待时长失败~")
    }
}
