/*
 * Runs a login screen that signs in with a phone number and an SMS verification code. It
 * subscribes to an event bus before the layout is set and prefills the last used phone number. It
 * also turns the agreement text into tappable links. The login button is enabled only while both
 * fields hold text and the agreement toggle is on. LoginPresenterImpl sends the code and login
 * requests and reports back through the LoginView callbacks. After a good login the token and
 * phone are stored, user info is fetched in a coroutine, LoginStatus(true) is posted and the
 * screen closes.
 */
package io.dcloud.H58D4092F.login

import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.SjsdApplication
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.LoginStatus
import io.dcloud.H58D4092F.bean.UserBean
import io.dcloud.H58D4092F.login.presenter.LoginPresenterImpl
import io.dcloud.H58D4092F.login.view.LoginView
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.setting.NormalWebActivity
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.getTextStr
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.setInVisible
import io.dcloud.H58D4092F.util.setVisible
import io.dcloud.H58D4092F.util.stopService
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastWarn
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.util.Timer
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity(), LoginView {
    /**
     * Handed to every LoginTimer along with its callbacks; onStop clears all of its pending
     * callbacks and messages.
     */
    private val handle = Handler()
    /**
     * One Timer shared by every code countdown; onDestroy cancels it, and a cancelled Timer
     * accepts no further tasks.
     */
    private val timer = Timer()
    /**
     * Agreement toggle state; it starts false, so the login button stays disabled until iv_read is
     * tapped.
     */
    private var isReadRule = false
    override fun beforeSetContentView() {
        // Registered before the layout so onEvent can receive "closeLoginActivity"; onDestroy
        // unregisters it.
        BusProvider.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
        timer.cancel()
    }

    override fun initData() {
        stopService(this)
        et_phone?.setText(Store.getInstance().oftenPhone)
        // The delete icon shows only for a non-empty prefilled number: an empty stored phone gives
        // isNullOrEmpty true, not() false.
        iv_phone_delete?.setVisible(et_phone?.getTextStr().isNullOrEmpty().not())
        setRuleContent()
    }

    /**
     * MAIN thread mode runs finish() on the main thread whatever thread posted; any other string
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(string: String) {
        when (string) {
            "closeLoginActivity" -> finish()
        }
    }

    private fun setRuleContent() {
        val rule_link = getString(R.string.login_rule_link)
        val rule_content = getString(R.string.login_rule)
        val secret_link = getString(R.string.login_secret_link)

        // The link strings are compiled as regular expressions, so any metacharacters in those
        // resources are interpreted, not matched literally.
        val rule_link_pattern = Pattern.compile(rule_link)//服务协议
        val rule_link_match = rule_link_pattern.matcher(rule_content)
        val secret_link_pattern = Pattern.compile(secret_link)//隐私保护
        val secret_link_match = secret_link_pattern.matcher(rule_content)

        val ruleColorSpannableString = SpannableString(rule_content)
        fun createClick(title: String, url: String): ClickableSpan {
            return object : ClickableSpan() {
                override fun onClick(view: View) {
                    startActivity<NormalWebActivity>("web_title" to title, "web_url" to url)
                }

                /**
                 * Only the colour is set and super is not called, so the default link underline is
                 * not drawn.
                 */
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@LoginActivity, R.color._00b356)
                }
            }
        }

        // Each occurrence of the link text gets its own span; if the text does not occur, no span
        // is added and it stays plain.
        while (rule_link_match.find()) {
            val start = rule_link_match.start()
            val end = rule_link_match.end()
            ruleColorSpannableString.setSpan(createClick(getString(R.string.service_contract), "http://www.company.example/appProtocolP.html"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        while (secret_link_match.find()) {
            //上述两种情况实际可以合并为一种
            val start = secret_link_match.start()
            val end = secret_link_match.end()
            ruleColorSpannableString.setSpan(createClick(getString(R.string.privacy_policy), "http://www.company.example/appProtocolD.html"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        tv_rule.text = ruleColorSpannableString //对于TextView设置SpannableString
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // onClick would never fire.
        tv_rule.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bindListener() {
        iv_read?.setOnClickListener {
            isReadRule = !isReadRule
            iv_read.imageResource = if (isReadRule) R.drawable.icon_read_rule else R.drawable.icon_unread_rule
            // Turning the toggle off always disables login; turning it on enables login only if
            // both phone and code are non-empty.
            tv_login?.isEnabled = if (isReadRule) {
                et_phone?.getTextStr()?.isNotEmpty()!!
                        && et_code?.getTextStr()?.isNotEmpty()!!
            } else {
                false
            }
        }
        tv_code?.clickWithTrigger {
            if (et_phone?.getTextStr().isNullOrEmpty()) {
                toastWarn("请输入手机号~~")
                return@clickWithTrigger
            }
            // Only the length is checked: any 11 characters pass, while "1380000" (7) gets the
            // warning. Empty input was already caught above.
            val isCorrect = et_phone?.getTextStr()?.length == 11
            if (isCorrect.not()) {
                toastWarn("请输入正确的手机号~~")
                return@clickWithTrigger
            }
            mLoginPresenter.getCode(et_phone?.getTextStr())
        }
        tv_login?.clickWithTrigger {
            // The code and agreement are not checked here; tv_login's enabled state from the
            // watchers and iv_read gates this click.
            val isCorrect = et_phone?.getTextStr()?.length == 11
            if (isCorrect.not()) {
                toastWarn("请输入正确的手机号~~")
                return@clickWithTrigger
            }
            // The loading indicator is hidden by loginFailed, by a non-ok loginSuccess, or after
            // the user-info request ends.
            showLoading()
            mLoginPresenter.login(et_phone?.getTextStr(), et_code?.getTextStr())
        }
        et_phone?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_login?.let {
                    // Example: phone "1", code empty, agreement on gives false, because all three
                    // conditions must hold.
                    it.isEnabled = s?.toString()?.isNotEmpty()!!
                            && et_code?.getTextStr()?.isNotEmpty()!!
                            && isReadRule
                }
                iv_phone_delete?.setInVisible(s.toString().isNotEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        et_code?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_login?.let {
                    // Mirror of the phone watcher, with this field's text in place of the phone
                    // text.
                    it.isEnabled = s?.toString()?.isNotEmpty()!!
                            && et_phone?.getTextStr()?.isNotEmpty()!!
                            && isReadRule
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        //清理文字
        iv_phone_delete?.setOnClickListener {
            et_phone?.setText("")
            // Clearing the phone leaves it empty, so login can't be valid; the button is disabled
            // right away.
            tv_login?.isEnabled = false
        }

        iv_weixin?.clickWithTrigger {
        }
    }

    /**
     * 获取验证码倒计时
     */
    private fun getCodeStart() {
        // Starts a LoginTimer with 60 at once (delay 0) and repeats every 1000 ms. Each tick shows
        // its value with the retry label and keeps the button disabled; finish re-enables it.
        // Every successful code request schedules another task on the same timer.
        timer.scheduleAtFixedRate(
                LoginTimer(60, handle,
                        onFinishFun = {
                            tv_code?.setText("重新获取")
                            tv_code?.isEnabled = true
                        },
                        onTickFun = {
                            tv_code.text = "${it}秒后重新获取"
                            tv_code.isEnabled = false
                        }),
                0,
                1000)
    }

    override fun onStop() {
        super.onStop()
        handle.removeCallbacksAndMessages(null)
    }

    override fun getCodeSuccess(result: SjsdPayload<String>?) {
        // Only an ok payload starts the countdown; any other result shows the failure toast.
        val isSuccess = result?.isOk()!!
        if (isSuccess) getCodeStart() else toastError("获取验证码失败~")
    }

    override fun getCodeFailed(errorMessage: String?) {
        toastError(if (errorMessage.isNullOrEmpty()) "获取验证码失败~" else errorMessage)
    }

    override fun loginSuccess(result: SjsdPayload<String>) {
        // Dispatchers.Main posts the launched coroutine instead of running it inline, so the token
        // and phone below are saved before the user-info request starts.
        if (result.isOk()) {
            getUserInfo()
            Store.getInstance().saveToken(result.data)
            Store.getInstance().saveOftenPhone(et_phone?.getTextStr()!!)
        } else {
            hideProgress()
            toastError(result.msg ?: "登录失败~")
        }
    }

    /**
     * Holds the latest user-info request so a repeat call or cancelRequest can cancel it.
     */
    var userInfoAsync: Deferred<SjsdPayload<UserBean>>? = null
    private fun getUserInfo() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Any earlier request still held is cancelled before a new one is made.
                userInfoAsync?.also { cancelByActive(it) }
                val result = withContext(Dispatchers.IO) {
                    // If the fast service is null, no request is made and result is null, so only
                    // the progress is hidden.
                    userInfoAsync = SjsdApi.getFastSjsdService()?.getUserInfoAsync()
                    userInfoAsync?.await()
                }
                hideProgress()
                result?.also { getUserInfoResult(it) }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                // Any other failure hides the progress and shows the message from getErrorMessage.
                e.printStackTrace()
                hideProgress()
                toastError(getErrorMessage(e).toString())
            }
        }
    }

    fun getUserInfoResult(result: SjsdPayload<UserBean>?) {
        // On success the user is stored, LoginStatus(true) is broadcast, quickLogin (if set) quits
        // its activity and this screen finishes; otherwise only a toast shows.
        if (result.isOk()) {
            val bean = result?.data
            Store.getInstance().user = bean
            BusProvider.getInstance().post(LoginStatus(true))
            SjsdApplication.getInstance().quickLogin?.quitActivity()
            finish()
        } else {
            toastError(result?.msg ?: "获取用户信息失败~")
        }
    }

    override fun loginFailed(errorMessage: String?) {
        hideProgress()
        toastError(if (errorMessage.isNullOrEmpty()) "登录失败~" else errorMessage)
    }

    /**
     * Lazy, so the presenter is built on first use rather than while the activity is being
     * constructed.
     */
    private val mLoginPresenter: LoginPresenterImpl by lazy { LoginPresenterImpl(this) }
    override fun setLayoutId(): Int = R.layout.activity_login

    override fun cancelRequest() {
        mLoginPresenter.cancelRequest()
        // Cancels both the presenter's requests and any pending user-info request.
        userInfoAsync?.also { cancelByActive(it) }
    }
}
