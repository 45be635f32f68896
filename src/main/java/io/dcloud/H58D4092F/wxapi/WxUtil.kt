/*
 * Runs a WeChat login through ShareSDK and hands the user's profile to a callback. getWxInfo
 * checks that the client is installed, attaches a listener, clears any earlier authorization, then
 * calls showUser. On success the listener builds a WxBean from the platform's stored account
 * fields. On error or cancel it only shows a toast, so the callback runs only on success.
 */
package io.dcloud.H58D4092F.wxapi

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import io.dcloud.H58D4092F.bean.WxBean
import io.dcloud.H58D4092F.util.toastWarn

object WxUtil {

    /**
     * 传入Block(微信个人信息：回调) 返回个人信息
     */
    fun getWxInfo(block: (WxBean) -> Unit) {
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        if (!platform.isClientValid) {
            "请安装微信~".toastWarn()
            return
        }
        val listener = object : PlatformActionListener {
            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                val wxBean = WxBean(
                    platform.db.token,
                    platform.db.userId,
                    platform.db.userName,
                    platform.db.userIcon,
                    platform.db.userGender,
                    platform.db.get("province"),
                    platform.db.get("unionid"),
                    platform.db.get("nickname"),
                    platform.db.get("openid")
                )
                block(wxBean)
            }

            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                "授权失败~".toastWarn()
            }

            override fun onCancel(platform: Platform, i: Int) {
                "授权取消~".toastWarn()
            }
        }
        // Results arrive only through this listener, so it has to be set before showUser is
        // called.
        platform.platformActionListener = listener
        platform.SSOSetting(true);
        // Removing the saved account forces a fresh authorization on every call instead of reusing
        // a cached token.
        if (platform.isAuthValid()) {//是否已经授权了 移除已授权的信息
            platform.removeAccount(true);
        }
        platform.showUser(null)
    }
}
