/*
 * Fetches the share image for Store's area code on the IO dispatcher, keeping the pending request
 * in shareImgAsync, and passes its data to setResultData when isOk accepts the payload.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.fetchShareImg() {
    try {
        // Any earlier request still held here goes through cancelByActive before it is replaced.
        shareImgAsync?.cancelByActive()
        val payload = withContext(Dispatchers.IO) {
            shareImgAsync = SjsdApi.fastSjsdWebService?.getShareImgAsync(Store.instance.areaCode)
            shareImgAsync?.await()
        }
        if (payload.isOk()) setResultData(payload?.data)
    } catch (ce: CancellationException) {
        ce.printStackTrace()
    } catch (t: Throwable) {
        t.printStackTrace()
        // The tokenValidate callback hands its two values to quickLogin.
        t.getErrorMessage(tokenValidate = { first, second ->
            mQuickLoginPresenter.quickLogin(first, second)
        }).toString().toastError()
    }
}
