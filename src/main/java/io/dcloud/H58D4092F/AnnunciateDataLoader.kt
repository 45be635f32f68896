/*
 * Fetches either the announcements (type "1") or the message notices (type "2") for the activity's
 * area code and hands the data to MainActivity. Each type keeps its own in-flight request on the
 * activity, and load replaces it with a new one. A missing response hides ll_annunciate or calls
 * setSpNoticeData, and a thrown error calls the matching setSp method.
 */
package io.dcloud.H58D4092F

import android.widget.LinearLayout
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.setVisible
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 从服务器获取公告数据/消息通知
 * @param type : 1-公告 2-消息通知
 */
class AnnunciateDataLoader(
    private val activity: MainActivity,
    private val type: String,
) {

    /**
     * 获取公告数据
     */
    suspend fun load() {
        try {
            //取消之前的，只执行最新的（公告与消息通知各有自己的请求）
            val oldAsync = if (type == "2") activity.safeNoticeAsync else activity.annunicateAsync
            if (oldAsync != null) {
                oldAsync.cancelByActive()
            }
            val sjsdPayload = withContext(Dispatchers.IO) {
                // The new request is stored before awaiting so a later call can reach it; when
                // fastSjsdWebService is null, the field is set to null and the payload is null.
                SjsdApi.fastSjsdWebService?.getPassengerNoticeAsync(activity.areaCode, type).also {
                    if (type == "2") activity.safeNoticeAsync = it else activity.annunicateAsync = it
                }?.await()
            }
            println("getAnnunciateData-------------------->${type}------" + sjsdPayload)
            when (type) {
                "1" -> {
                    if (sjsdPayload != null) {
                        activity.setAnnunciateResultData(sjsdPayload.data)
                    }
                    if (sjsdPayload == null) {
                        val llAnnunciate = activity.findViewById<LinearLayout>(R.id.ll_annunciate)
                        llAnnunciate?.setVisible(false)
                    }
                }
                "2" -> {
                    if (sjsdPayload != null) {
                        activity.setNoticeResultData(sjsdPayload.data)
                    }
                    if (sjsdPayload == null) {
                        activity.setSpNoticeData()
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is caught ahead of Throwable, so a replaced request only logs and never
            // reaches the fallback setters below.
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            // Types other than "1" and "2" match no branch in either when, so for them a failure
            // is only logged.
            when (type) {
                "1" -> {
                    activity.setSpAnnunciateData()
                }
                "2" -> {
                    activity.setSpNoticeData()
                }
            }
        }
    }
}
