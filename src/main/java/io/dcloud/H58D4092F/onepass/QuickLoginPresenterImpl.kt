/*
 * Runs one-tap login and the user-info fetch for QuickLoginView, each in a GlobalScope coroutine
 * launched on the main thread, with the service call and its await moved to the IO dispatcher.
 * Each request's Deferred is kept in a field, so a new call cancels the one before it through
 * cancelByActive, and cancelRequest cancels both. A cancellation is only printed; any other
 * failure reaches the view's failed callback as the text from getErrorMessage.
 */
package io.dcloud.H58D4092F.onepass

import io.dcloud.H58D4092F.base.BasePresenterListener
import io.dcloud.H58D4092F.bean.UserBean
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Logs in with the one-tap tokens (fast/login, with the invite ids from the clipboard) and fetches the user info,
 * reporting both to the view.
 */
class QuickLoginPresenterImpl(private val view: QuickLoginView) : BasePresenterListener {

    /**
     * Kept so that a repeated call or cancelRequest can cancel a login that is still in flight.
     */
    private var quickLoginAsync: Deferred<SjsdPayload<String>>? = null
    private var userInfoAsync: Deferred<SjsdPayload<UserBean>>? = null

    fun quickLogin(token: String?, accessToken: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // The earlier call's await then throws CancellationException, which is only
                // printed, so only the newest call reports to the view.
                quickLoginAsync.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    // Null tokens are sent as empty strings, and the invite ids and area code are
                    // read from Store when the call is made. If no service is returned, the field
                    // becomes null.
                    quickLoginAsync = SjsdApi.getFastSjsdService()?.onePassloginAsync(
                        token ?: "", accessToken ?: "",
                        passengerId = Store.instance.getInvitePassengerId(),
                        markedId = Store.instance.getInviteMarketId(),
                        areaCode = Store.instance.areaCode
                    )
                    quickLoginAsync?.await()
                }
                // A null result, when there is no service, reaches neither view callback.
                result?.also { view.quickLoginSuccess(it) }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                view.quickLoginFailed(getErrorMessage(e))
            }
        }
    }

    fun getUsereInfo() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Replaces any fetch still in flight, just as quickLogin does.
                userInfoAsync.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    userInfoAsync = SjsdApi.getFastSjsdService()?.getUserInfoAsync()
                    userInfoAsync?.await()
                }
                result?.also { view.getUserInfoSuccess(it) }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                view.getUserInfoFailed(getErrorMessage(e))
            }
        }
    }

    /**
     * The fields are cancelled without a null check, so cancelByActive accepts a null Deferred.
     */
    override fun cancelRequest() {
        quickLoginAsync.cancelByActive()
        userInfoAsync.cancelByActive()
    }
}
