/*
 * Declares the contract for login presenters: the view asks for an SMS code or a login, and the
 * model reports each outcome back through the success and failure callbacks.
 */
package io.dcloud.H58D4092F.login.presenter

import io.dcloud.H58D4092F.base.BasePresenterListener
import io.dcloud.H5B788FC4.bean.SjsdPayload

interface LoginPresenter {


    interface OnLoginListener : BasePresenterListener {
        fun getCodeSuccess(result: SjsdPayload<String>?)
        fun getCodeFailed(errorMessage: String?)
        fun loginSuccess(result: SjsdPayload<String>)
        fun loginFailed(errorMessage: String?)
        fun getCode(mobile: String?)
        fun login(mobile: String?, smsCode: String?)
    }
}
