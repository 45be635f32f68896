/*
 * Loads the current user's info from fastSjsdService on the IO dispatcher, storing the pending
 * request in userInfoAsync so that a repeat call can cancel it first, and passes any non-null
 * payload to getUserInfoResult.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.toastError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.fetchUserInfo() {
    try {
        userInfoAsync?.cancelByActive()
        val payload = withContext(Dispatchers.IO) {
            userInfoAsync = SjsdApi.fastSjsdService?.getUserInfoAsync()
            userInfoAsync?.await()
        }
        if (payload != null) getUserInfoResult(payload)
    } catch (ce: CancellationException) {
        ce.printStackTrace()
    } catch (t: Throwable) {
        t.printStackTrace()
        // Other errors become a toast, and its tokenValidate callback forwards two values to
        // quickLogin.
        t.getErrorMessage(tokenValidate = { first, second ->
            mQuickLoginPresenter.quickLogin(first, second)
        }).toString().toastError()
    }
}
