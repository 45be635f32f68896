package io.dcloud.H58D4092F.onepass

import io.dcloud.H58D4092F.bean.UserBean
import io.dcloud.H5B788FC4.bean.SjsdPayload

/**
 * The screen side of one-tap login: the login result, then the user info fetched with the new token.
 */
interface QuickLoginView {
    fun quickLoginSuccess(result: SjsdPayload<String>)
    fun quickLoginFailed(errorMessage: String?)
    fun getUserInfoSuccess(result: SjsdPayload<UserBean>)
    fun getUserInfoFailed(errorMessage: String?)
}
