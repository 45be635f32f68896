/*
 * Base activity that builds each screen through a fixed chain of hooks and handles the callbacks
 * of one-tap login. onCreate registers the activity with AppManager, starts the service, then
 * calls beforeSetContentView, setContentView(setLayoutId()), initView, initData and bindListener
 * in that order. A successful quick login saves the token, then asks the presenter for user info,
 * and that result stores the user and closes the login screen. showLoading and hideProgress share
 * one loading dialog. onDestroy cancels the subclass's requests and the presenter's requests.
 */
package io.dcloud.H58D4092F.base

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.SjsdApplication
import io.dcloud.H58D4092F.bean.LoginStatus
import io.dcloud.H58D4092F.bean.UserBean
import io.dcloud.H58D4092F.manager.AppManager
import io.dcloud.H58D4092F.onepass.QuickLoginPresenterImpl
import io.dcloud.H58D4092F.onepass.QuickLoginView
import io.dcloud.H58D4092F.util.AudioUtil
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.prefetchMobileNumber
import io.dcloud.H58D4092F.util.startService
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastSuccess
import io.dcloud.H58D4092F.util.toastWarn
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H58D4092F.widget.CommTitleView
import io.dcloud.H5B788FC4.bean.SjsdPayload

abstract class BaseActivity : AppCompatActivity(), QuickLoginView {

    /**
     * Null means no dialog is showing, which is how showLoading avoids opening a second one.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Built on first use; onDestroy always reads it, so it is created by then even if login never
     * ran.
     */
    val mQuickLoginPresenter by lazy { QuickLoginPresenterImpl(this) }

    var audioUtil: AudioUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets exit() finish this activity together with the others.
        AppManager.getInstance().addActivity(this)
        startService(this)
        audioUtil = AudioUtil()
        // Runs before the layout is set, so subclasses can act before any view exists.
        beforeSetContentView()
        setContentView(setLayoutId())
        // Must follow setContentView, because the default initView looks up views in the layout.
        initView(savedInstanceState)
        initData()
        bindListener()
    }

    /**
     * 初始化布局
     */
    abstract fun setLayoutId(): Int

    protected abstract fun cancelRequest()


    /**
     * 初始化数据
     */
    open fun initData() {}

    open fun beforeSetContentView() {}

    /**
     * The default layout must contain R.id.status_bar_view and R.id.comm_title. Without
     * comm_title, setBack throws.
     */
    open fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(R.id.status_bar_view)
            .init()
        setBack()
    }

    open fun setBack() {
        // By default the title bar's back button behaves like the system back key.
        setBack {
            onBackPressed()
        }
    }

    open fun bindListener() {}

    override fun onDestroy() {
        super.onDestroy()
        // Subclass requests are cancelled first, then the presenter's.
        cancelRequest()
        mQuickLoginPresenter.cancelRequest()
    }

    fun hideProgress() {
        // The dialog is cleared after dismissing so the next showLoading creates a fresh one.
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = CommDialogUtils.getInstance().showCommLoading(this)
        }
    }

    fun exit() {
        AppManager.getInstance().finishAllActivity()
    }

    fun exitApp() {
        AppManager.getInstance().exitApp()
    }


    open fun setBack(block: () -> Unit) {
        // The lookup is not null-checked, so this needs comm_title in the current layout.
        findViewById<CommTitleView>(R.id.comm_title).backClickListener = object : CommTitleView.BackClickListener {
            override fun backClick() {
                block()
            }
        }
    }


    /**
     * When data is "450", the code warns of a timeout, closes the quick-login screen and
     * prefetches again, and its callback resubmits both tokens. Any other OK data is taken as the
     * token.
     */
    override fun quickLoginSuccess(result: SjsdPayload<String>) {
        if (result.isOk()) {
            if (result.data == "450") {
                toastWarn("登录超时，请重新登录...")
                SjsdApplication.getInstance().quickLogin?.quitActivity()
                reloadQuickLogin { ydToken, accessToken -> mQuickLoginPresenter.quickLogin(ydToken, accessToken) }
            } else {
                Store.getInstance().saveToken(result.data)
                // User info is fetched only after the token is saved; getUserInfoSuccess continues
                // the flow.
                mQuickLoginPresenter.getUsereInfo()
                BusProvider.getInstance().post("closeLoginActivity")
            }
        } else {
            toastError(result.msg ?: "一键登录失败~")
        }
    }

    private fun reloadQuickLogin(tokenValidate: ((String?, String?) -> Unit)? = null) {
        prefetchMobileNumber(this, true, tokenValidate, true)
    }

    override fun quickLoginFailed(errorMessage: String?) {
        // ifEmpty covers an empty message and the elvis covers null, so both show the default
        // text.
        toastError(errorMessage?.ifEmpty { "一键登录失败~" } ?: "一键登录失败~")
    }

    override fun getUserInfoSuccess(result: SjsdPayload<UserBean>) {
        if (result.isOk()) {
            Store.getInstance().user = result.data
            // The login state is broadcast before the login screen is closed and the success toast
            // is shown.
            BusProvider.getInstance().post(LoginStatus(true))
            SjsdApplication.getInstance().quickLogin?.quitActivity()
            toastSuccess("登录成功")
        } else {
            toastError(result.msg ?: "获取用户信息失败~")
        }
    }

    override fun getUserInfoFailed(errorMessage: String?) {
        toastError(errorMessage?.ifEmpty { "获取用户信息失败~" } ?: "获取用户信息失败~")
    }

}
