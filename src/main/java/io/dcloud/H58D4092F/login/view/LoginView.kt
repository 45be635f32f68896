/*
 * Receives the outcome of SMS code and login requests, either as a payload or as an error message.
 */
package io.dcloud.H58D4092F.login.view

import io.dcloud.H5B788FC4.bean.SjsdPayload

interface LoginView{
    fun getCodeSuccess(result: SjsdPayload<String>?)
    fun getCodeFailed(errorMessage: String?)
    fun loginSuccess(result: SjsdPayload<String>)
    fun loginFailed(errorMessage: String?)
}
