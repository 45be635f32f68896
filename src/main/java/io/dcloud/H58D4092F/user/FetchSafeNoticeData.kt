/*
 * Builds a JSON request for the first page of up to 15 safety notices, sends it on the IO
 * dispatcher and suspends until the response arrives. It returns null when fastSjsdWebService is
 * null.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.bean.SafeNoticeBean
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H5B788FC4.bean.SjsdPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

internal suspend fun MyOrderTripsDetailActivity.fetchSafeNoticeData(): SjsdPayload<List<SafeNoticeBean>>? {
    return withContext(Dispatchers.IO) {
        val json = JSONObject()
        try {
            json.put("limit", 15)
            json.put("page", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        // The pending call is kept in the activity's safeNoticeAsync field before it is awaited.
        safeNoticeAsync = SjsdApi.fastSjsdWebService?.getSaftyNoticeAsync(body)
        safeNoticeAsync?.await()
    }
}
