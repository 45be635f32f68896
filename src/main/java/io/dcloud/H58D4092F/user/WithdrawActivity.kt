/*
 * Lets the user withdraw part of the balance cached in Store to the account ticked by cb_wx or
 * cb_zfb. The withdraw button checks the typed amount first. If the chosen account is bound, it
 * starts a withdrawal; otherwise it shows a dialog leading to WithdrawAccountActivity. Each
 * request runs on the IO dispatcher inside a GlobalScope coroutine and keeps its Deferred in a
 * field, so cancelRequest or a repeat call can cancel it. A successful withdrawal fetches the
 * profile again to refresh the balance label.
 */
package io.dcloud.H58D4092F.user

import android.text.Editable
import android.text.TextWatcher

import cn.jalrimex.comm.util.ToastUtil

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.UserBean
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.getTextStr
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastWarn
import io.dcloud.H5B788FC4.bean.PayloadResult
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_withdraw.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import org.jetbrains.anko.startActivity

class WithdrawActivity : BaseActivity() {
    /**
     * These are assigned inside the IO block, so each stays null until its service call has
     * returned a Deferred.
     */
    internal var withdrawToWxAsync: Deferred<PayloadResult>? = null
    internal var withdrawToZfbAsync: Deferred<PayloadResult>? = null
    internal var userInfoAsync: Deferred<SjsdPayload<UserBean>>?=null

    /**
     * Copied from the cached user in onResume, so a binding made on another screen shows once the
     * user returns.
     */
    private var hasBindWx: Boolean? = false
    private var hasBindZfb: Boolean? = false


    override fun setLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    /**
     * The safe calls skip any request that was never started.
     */
    override fun cancelRequest() {
        withdrawToWxAsync?.cancelByActive()
        withdrawToZfbAsync?.cancelByActive()
        userInfoAsync?.cancelByActive()
    }

    /**
     * cb_wx starts ticked, so withdrawToAccount calls withdrawToWx unless the user taps ll_zfb.
     */
    override fun initData() {
        cb_wx?.isChecked = true
        cb_zfb?.isChecked = false
        getUserInfo()
    }

    override fun onResume() {
        super.onResume()
        hasBindWx = Store.getInstance().user?.isBindWechat
        hasBindZfb = Store.getInstance().user?.isBindAlipay
        tv_weixin?.text = if (hasBindWx!!) getString(R.string.binding) else getString(R.string.unbinding)
        tv_zfb?.text = if (hasBindZfb!!) getString(R.string.binding) else getString(R.string.unbinding)
    }

    override fun bindListener() {
        btn_withdraw?.clickWithTrigger {
            try {
                // Empty or non-numeric text throws and lands in the catch below, which shows the
                // same warning. With balance "50.00", typing "60" gives 60.0 > 50.0 and is
                // rejected, and "0" is rejected as equal to 0.0.
                val amount = et_balance?.getTextStr()?.toDouble()
                val balance = Store.getInstance().user?.balance?.toDouble()
                if (amount == 0.0 || amount!! > balance!!) {
                    ToastUtil.showWarnToast("请输入正确的提现金额~")
                    return@clickWithTrigger
                }
            }catch (e:Exception){
                e.printStackTrace()
                ToastUtil.showWarnToast("请输入正确的提现金额~")
                return@clickWithTrigger
            }
            // A ticked cb_wx with no binding opens the dialog with type 0; the cb_zfb path uses
            // type 1. Only the cb_wx path has the minimum-amount check.
            if (cb_wx?.isChecked!!)
                if (hasBindWx!!) {
                    try {
                        // Amounts under 0.3 are refused for this account, so "0.2" shows the limit
                        // message and returns.
                        if (et_balance?.getTextStr()?.toFloat()!! < 0.3) {
                             getString(R.string.wx_withdraw_limit).toastWarn()
                            return@clickWithTrigger
                        }
                    } catch (e: CancellationException) {
                        e.printStackTrace()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                    withdrawToAccount()
                }else showBindDialog(0)
            else if (hasBindZfb!!) withdrawToAccount()
            else showBindDialog(1)
        }
        tv_all_withdraw?.clickWithTrigger {
            // Fills in the whole cached balance and moves the cursor to the end of the text.
            et_balance?.setText(Store.getInstance().user?.balance)
            et_balance?.setSelection(et_balance?.getTextStr()?.length!!)
            btn_withdraw.isEnabled=true
        }
        // These two row clicks keep the checkboxes mutually exclusive; tapping the row that is
        // already selected changes nothing.
        ll_weixin?.setOnClickListener {
            if (!cb_wx?.isChecked!!) {
                cb_wx?.isChecked = true
                cb_zfb?.isChecked = false
            }
        }
        ll_zfb?.setOnClickListener {
            if (!cb_zfb?.isChecked!!) {
                cb_wx?.isChecked = false
                cb_zfb?.isChecked = true
            }
        }
        // Any non-empty text enables the button, which leaves the range checks to the click
        // handler.
        et_balance?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                btn_withdraw.isEnabled=s.toString().isNotEmpty()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    /**
     *弹窗提示
     */
    private fun showBindDialog(type: Int) {
        // Type 0 names the first account and any other value the second. After binding, onResume
        // reads the new flags.
        CommDialogUtils.getInstance().showCommonDialog(this, "您需要绑定${if (type == 0) "微信" else "支付宝"}才能提现", onConfirm = {
            startActivity<WithdrawAccountActivity>()
        })
    }

    private fun withdrawToAccount() {
        // Each withdrawal coroutine calls hideProgress on its result path and on its
        // non-cancellation error path.
        showLoading()
        if (cb_wx?.isChecked!!) withdrawToWx()
        else withdrawToZfb()
    }

    /**
     * 提现到支付宝账户
     */
    private fun withdrawToZfb() {
        // Runs on Main so the toasts and getUserInfo happen on the UI thread; only the request
        // itself moves to IO.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                withdrawToZfbAsync?.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    // The body is one JSON field holding the raw field text, e.g.
                    // {"amount":"12.5"}.
                    val jRequest = JSONObject()
                    try {
                        jRequest.put(
                                "amount",
                                et_balance?.getTextStr()
                        )

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    val body = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), jRequest.toString()
                    )
                    withdrawToZfbAsync = SjsdApi.fastSjsdService?.withdrawToZfbAsync(body)
                    withdrawToZfbAsync?.await()
                }
                hideProgress()
                // Success refetches the profile so tv_balance shows the reduced balance. A failure
                // shows the server's msg as a warning.
                if (result.isOk()) {
                    ToastUtil.showSuccessToast("提现成功~")
                    getUserInfo()
                } else ToastUtil.showWarnToast(result?.msg)
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (t: Throwable) {
                t.printStackTrace()
                hideProgress()
                ToastUtil.showErrorToast(t.getErrorMessage().toString())
            }
        }
    }

    /**
     * 提现到微信
     */
    private fun withdrawToWx() {
        // Same flow as withdrawToZfb but through withdrawToWxAsync; a failed result shows an error
        // toast instead of a warning.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                withdrawToWxAsync?.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    val jRequest = JSONObject()
                    try {
                        jRequest.put(
                                "amount",
                                et_balance?.getTextStr()
                        )

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    val body = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"), jRequest.toString()
                    )
                    withdrawToWxAsync = SjsdApi.fastSjsdService?.withdrawToWxAsync(body)
                    withdrawToWxAsync?.await()
                }
                hideProgress()
                if (result.isOk()) {
                    ToastUtil.showSuccessToast("提现成功~")
                    getUserInfo()
                } else ToastUtil.showErrorToast(result?.msg)
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (t: Throwable) {
                t.printStackTrace()
                hideProgress()
                ToastUtil.showErrorToast(t.getErrorMessage().toString())
            }
        }
    }

    /**
     * 获取用户信息
     */
    internal fun getUserInfo() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                userInfoAsync?.cancelByActive()
                val userInfoResult =
                        withContext(Dispatchers.IO) {
                            userInfoAsync = SjsdApi.fastSjsdService?.getUserInfoAsync()
                            userInfoAsync?.await()
                        }
                // Store's user is replaced only when a response with data arrives, so a failed
                // fetch keeps the old user and label.
                if (userInfoResult != null && null != userInfoResult.data) {
                    Store.getInstance().user = userInfoResult.data!!
                    // A balance of "88.50", for example, shows as 可用余额88.50元.
                    tv_balance?.text = "可用余额${Store.getInstance().user?.balance}元"
                }

            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (t: Throwable) {
                t.printStackTrace()
                ToastUtil.showErrorToast(t.getErrorMessage().toString())
            }
        }
    }
}
