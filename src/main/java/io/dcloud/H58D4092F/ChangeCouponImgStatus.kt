/*
 * Refreshes coupon status by awaiting a request on the IO dispatcher, keeping it in the activity's
 * updateCouponStatusAsync field so a later call can reach it. Cancellation is only logged; other
 * failures become a toast.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.changeCouponImgStatus() {
    try {
        // The earlier request goes to cancelByActive before its field is overwritten.
        updateCouponStatusAsync?.cancelByActive()
        withContext(Dispatchers.IO) {
            // If fastSjsdService is null, the field becomes null and nothing is awaited.
            updateCouponStatusAsync = SjsdApi.fastSjsdService?.updateCouponStatusAsync()
            updateCouponStatusAsync?.await()
        }
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (e: Throwable) {
        e.printStackTrace()
        // The lambda lets getErrorMessage start quickLogin with a mobile and captcha.
        e.getErrorMessage { mobile, captcha ->
            mQuickLoginPresenter.quickLogin(mobile, captcha)
        }.toString()
                .let { toastError(it) }
    }
}
