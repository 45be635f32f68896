/*
 * Forwards login screen actions to a lazily created LoginModelImpl, passing itself as the callback
 * so that each model result is relayed unchanged to the LoginView given at construction.
 */
package io.dcloud.H58D4092F.login.presenter

import io.dcloud.H58D4092F.login.model.LoginModelImpl
import io.dcloud.H58D4092F.login.view.LoginView
import io.dcloud.H5B788FC4.bean.SjsdPayload

class LoginPresenterImpl(private val loginView: LoginView) : LoginPresenter.OnLoginListener {

    /**
     * Built on first use, so even a cancelRequest made before any request creates the model in
     * order to cancel on it.
     */
    private val loginModel by lazy {
        LoginModelImpl()
    }

    override fun getCode(mobile: String?) {
        loginModel.getPhoneCode(
            this, mobile
        )
    }

    override fun getCodeSuccess(result: SjsdPayload<String>?) {
        loginView.getCodeSuccess(result)
    }

    override fun getCodeFailed(errorMessage: String?) {
        loginView.getCodeFailed(errorMessage)
    }

    override fun login(mobile: String?, smsCode: String?) {
        loginModel.login(this, mobile, smsCode)
    }

    override fun loginSuccess(result: SjsdPayload<String>) {
        loginView.loginSuccess(result)
    }

    override fun loginFailed(errorMessage: String?) {
        loginView.loginFailed(errorMessage)
    }

    override fun cancelRequest() {
        loginModel.cancelRequest()
    }
}
