/*
 * Fetches the passenger safety notice for the area code in Store and passes its data field to the
 * activity. The pending Deferred is kept on the activity, so each new call first hands the older
 * one to cancelByActive. Every failure, cancellation included, is only printed, so the screen
 * keeps whatever notice it already had.
 */
package io.dcloud.H58D4092F.cardetail

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载安全告知信息。
 */
class NoticeLoader(private val activity: DirverReceiveOrderActivity) {

    suspend fun load() {
        try {
            activity.safeNoticeAsync?.cancelByActive()

            val payload = withContext(Dispatchers.IO) {
                activity.safeNoticeAsync = SjsdApi.fastSjsdWebService
                    ?.getPassengerNoticeAsync(Store.instance.areaCode, "2")
                // With no service, no request is made and the null result skips the update below.
                val activeDeferred = activity.safeNoticeAsync ?: return@withContext null
                activeDeferred.await()
            }

            payload?.let { activity.setNoticeResultData(it.data) }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
