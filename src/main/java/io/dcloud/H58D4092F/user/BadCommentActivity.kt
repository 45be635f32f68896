/*
 * Saves a bad review for the order whose id arrives in the "orderId" extra. The submit tap shows
 * the loading dialog and sends the typed reason through appraiseOrderAsync on the IO dispatcher
 * inside a main-thread GlobalScope coroutine. The screen closes only on an ok result; any other
 * outcome keeps it open with a toast.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.getTextStr
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H5B788FC4.bean.PayloadResult

import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_bad_comment.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 差评：订单详情以 "orderId" 打开，写下原因后经 comment/save（evaluate 2）保存，成功后关闭。
 */
class BadCommentActivity : BaseActivity() {

    /**
     * Stays null when the intent has no "orderId" extra, and is sent as it is.
     */
    private var orderId: String? = null

    /**
     * Read by cancelRequest and by the next submit, which cancel the save still in flight.
     */
    private var appraiseOrderAsync: Deferred<PayloadResult>? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_bad_comment
    }

    override fun cancelRequest() {
        appraiseOrderAsync?.cancelByActive()
    }

    override fun initData() {
        orderId = intent?.getStringExtra("orderId")
    }

    override fun bindListener() {
        tv_submit?.clickWithTrigger {
            saveComment()
        }
    }

    /**
     * 提交差评
     */
    private fun saveComment() {
        showLoading()
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // A repeated tap cancels the previous save, and that coroutine then only prints
                // its CancellationException.
                appraiseOrderAsync?.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    // The reason is read from et_content when the request is built, not when the
                    // tap happens.
                    appraiseOrderAsync = SjsdApi.getFastSjsdService()
                        ?.appraiseOrderAsync(orderId, null, et_content?.getTextStr(), 2)
                    appraiseOrderAsync?.await()
                }
                hideProgress()
                if (result.isOk()) {
                    finish()
                } else {
                    // With no server message, a fixed failure text is shown.
                    toastError(result?.msg ?: "评价失败~")
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (t: Throwable) {
                t.printStackTrace()
                hideProgress()
                // getErrorMessage is passed a callback that starts a one-tap login through
                // mQuickLoginPresenter with the tokens it supplies. The message it returns is
                // toasted.
                toastError(getErrorMessage(t) { token, accessToken -> mQuickLoginPresenter.quickLogin(token, accessToken) }.toString())
            }
        }
    }
}
