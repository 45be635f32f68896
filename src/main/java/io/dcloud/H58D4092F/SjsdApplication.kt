package io.dcloud.H58D4092F

import android.app.Application

import com.netease.nis.quicklogin.QuickLogin
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The application: holds the instance that util's top-level values read, the one-tap login client and the WeChat API.
 * The instance is set first in onCreate, before anything touches util.
 */
class SjsdApplication : Application() {

    var quickLogin: QuickLogin? = null

    var iwxapi: IWXAPI? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        quickLogin = QuickLogin.getInstance(this, QUICK_LOGIN_BUSINESS_ID)
        iwxapi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true).apply { registerApp(WECHAT_APP_ID) }
    }

    companion object {
        const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
        const val QUICK_LOGIN_BUSINESS_ID = "YOUR_QUICK_LOGIN_BUSINESS_ID"

        @JvmField
        var instance: SjsdApplication? = null

        @JvmStatic
        fun getInstance(): SjsdApplication = instance!!
    }
}
