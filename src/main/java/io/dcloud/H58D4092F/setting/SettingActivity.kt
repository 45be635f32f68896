/*
 * Opens the common-address screen and logs the user out. A logout tap shows the loading dialog,
 * then calls loginoutAsync on the IO dispatcher inside a main-thread GlobalScope coroutine. The
 * Deferred is kept in logoutAsync, so a repeated tap or cancelRequest cancels the call still in
 * flight.
 */
package io.dcloud.H58D4092F.setting

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.LoginStatus
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clearUser
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H5B788FC4.bean.PayloadResult

import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

/**
 * 设置：常用地址入口和退出登录
 */
class SettingActivity : BaseActivity() {

    /**
     * Read by cancelRequest and by the next logout, which cancel the request still in flight
     * before a new one starts.
     */
    private var logoutAsync: Deferred<PayloadResult>? = null

    override fun setLayoutId(): Int = R.layout.activity_setting

    override fun cancelRequest() {
        logoutAsync?.cancelByActive()
    }

    override fun bindListener() {
        tv_comm_address?.clickWithTrigger {
            startActivity<CommAddressActivity>()
        }
        tv_logout?.clickWithTrigger {
            logout()
        }
    }

    /**
     * 退出登录：服务端登出成功后清除本地用户，并通知首页和侧边栏
     */
    private fun logout() {
        showLoading()
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // A cancelled earlier call throws CancellationException in its own coroutine,
                // which is only printed.
                logoutAsync?.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    logoutAsync = SjsdApi.fastSjsdService?.loginoutAsync()
                    logoutAsync?.await()
                }
                hideProgress()
                // Local data is cleared only after the server accepts the logout, so a failed call
                // leaves the user signed in on this device.
                if (result.isOk()) {
                    clearUser()
                    // Posted before finish, so subscribers on the bus learn that the user is
                    // logged out even though this screen is closing.
                    BusProvider.getInstance().post(LoginStatus(false))
                    finish()
                } else {
                    toastError(result?.msg ?: "退出登录失败~")
                }
            } catch (e: CancellationException) {
                // A cancelled call reaches neither toast and does not close the screen.
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                hideProgress()
                toastError(getErrorMessage(e).toString())
            }
        }
    }
}
