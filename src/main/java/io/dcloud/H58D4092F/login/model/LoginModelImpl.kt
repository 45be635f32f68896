/*
 * Runs each request as a coroutine started on the main dispatcher, moves the network call to the
 * IO dispatcher and reports the outcome to the listener passed to that call. Each kind of request
 * keeps its Deferred in a field. A new request cancels the previous one of the same kind, and
 * cancelRequest cancels both. A cancelled request only prints its trace and reports nothing to the
 * listener.
 */
package io.dcloud.H58D4092F.login.model

import io.dcloud.H58D4092F.base.BaseModel
import io.dcloud.H58D4092F.login.presenter.LoginPresenter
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
 * Requests the SMS code (sms/sendCode) and logs in with it (mobile/login, with the invite ids from the clipboard),
 * reporting to the listener.
 */
class LoginModelImpl : BaseModel {

    private var codeAsync: Deferred<SjsdPayload<String>>? = null
    private var loginAsync: Deferred<SjsdPayload<String>>? = null

    fun getPhoneCode(listener: LoginPresenter.OnLoginListener, mobile: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                codeAsync.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    // A null mobile is sent as an empty string. If the service is null, codeAsync
                    // stays null, result is null, and getCodeSuccess receives null.
                    codeAsync = SjsdApi.getFastSjsdService()?.getSmsCodeAsync(mobile ?: "")
                    codeAsync?.await()
                }
                listener.getCodeSuccess(result)
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                listener.getCodeFailed(getErrorMessage(e))
            }
        }
    }

    fun login(listener: LoginPresenter.OnLoginListener, mobile: String?, smsCode: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                loginAsync.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    loginAsync = SjsdApi.getFastSjsdService()?.loginAsync(
                        mobile ?: "", smsCode ?: "",
                        passengerId = Store.instance.getInvitePassengerId(),
                        markedId = Store.instance.getInviteMarketId(),
                        areaCode = Store.instance.areaCode
                    )
                    loginAsync?.await()
                }
                // Unlike getPhoneCode, a null result reports nothing here, neither success nor
                // failure.
                result?.also { listener.loginSuccess(it) }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                listener.loginFailed(getErrorMessage(e))
            }
        }
    }

    /**
     * Both awaiting coroutines then end in their CancellationException branch, so the listener
     * hears nothing from them.
     */
    override fun cancelRequest() {
        codeAsync.cancelByActive()
        loginAsync.cancelByActive()
    }
}
