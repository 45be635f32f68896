/*
 * Binds a WeChat and/or Alipay account for withdrawals, with the button tap checking the input
 * before bindAccount runs. bindAccount calls bindWithdrawAccountAsync on the IO dispatcher in a
 * main-thread GlobalScope coroutine. On an ok result it reloads the user into Store.instance.user,
 * then toasts and closes. The bind Deferred is kept so that cancelRequest or the next bind can
 * cancel it.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.getTextStr
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastSuccess
import io.dcloud.H58D4092F.util.toastWarn
import io.dcloud.H5B788FC4.bean.PayloadResult

import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_withdraw_account.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Binds a WeChat or Alipay account for withdrawals (withdrawalPassenger/bindAccount), then reloads the user so that
 * WithdrawActivity sees the binding when it resumes.
 */
class WithdrawAccountActivity : BaseActivity() {

    /**
     * Only the bind call is held here; the user-info reload that follows is not stored, so
     * cancelRequest does not reach it.
     */
    private var bindAsync: Deferred<PayloadResult>? = null

    override fun setLayoutId(): Int = R.layout.activity_withdraw_account

    override fun bindListener() {
        tv_bind?.clickWithTrigger {
            val wechat = et_wechat?.getTextStr()
            val alipay = et_alipay?.getTextStr()
            // At least one of the two fields must be filled in; null, when a view is missing,
            // counts as empty.
            if (wechat.isNullOrEmpty() && alipay.isNullOrEmpty()) {
                toastWarn("请输入微信或支付宝账号~")
                return@clickWithTrigger
            }
            // An empty field is sent as null and the other as typed, e.g. WeChat "abc" with Alipay
            // "" gives bindAccount(null, "abc"). Alipay is the first parameter.
            bindAccount(alipay?.ifEmpty { null }, wechat?.ifEmpty { null })
        }
    }

    private fun bindAccount(alipay: String?, wechat: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Shown inside the coroutine, before the previous bind is cancelled.
                showLoading()
                bindAsync.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    bindAsync = SjsdApi.fastSjsdService?.bindWithdrawAccountAsync(alipay, wechat)
                    bindAsync?.await()
                }
                if (result.isOk()) {
                    // Runs only after an ok bind. A null response or null data leaves the stored
                    // user unchanged. If this reload throws, the catch below runs, so the success
                    // toast and finish are skipped even though the bind went through.
                    withContext(Dispatchers.IO) { SjsdApi.fastSjsdService?.getUserInfoAsync()?.await() }?.data?.let {
                        Store.instance.user = it
                    }
                }
                hideProgress()
                // The bind result is checked a second time so that the dialog is hidden on both
                // paths before the toast.
                if (result.isOk()) {
                    toastSuccess("绑定成功~")
                    finish()
                } else toastError(result?.msg ?: "绑定失败~")
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (t: Throwable) {
                // Any other failure, from the bind or the reload, hides the dialog and toasts the
                // message from getErrorMessage.
                hideProgress()
                toastError(t.getErrorMessage().toString())
            }
        }
    }

    override fun cancelRequest() {
        bindAsync.cancelByActive()
    }
}
