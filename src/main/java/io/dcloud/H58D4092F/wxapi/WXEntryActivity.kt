/*
 * Handles requests that WeChat sends through the ShareSDK handler base class. A get-message
 * request relaunches this app through its launcher intent, and a show-message request toasts the
 * extInfo of an app-extend payload.
 */
package io.dcloud.H58D4092F.wxapi

import android.widget.Toast

import cn.sharesdk.wechat.utils.WXAppExtendObject
import cn.sharesdk.wechat.utils.WXMediaMessage
import cn.sharesdk.wechat.utils.WechatHandlerActivity

class WXEntryActivity : WechatHandlerActivity() {

    override fun onGetMessageFromWXReq(msg: WXMediaMessage?) {
        val iLaunchMyself = packageManager.getLaunchIntentForPackage(packageName)
        startActivity(iLaunchMyself)
    }

    override fun onShowMessageFromWXReq(msg: WXMediaMessage?) {
        // A null message, a missing media object or any other media type is ignored without
        // feedback.
        if (msg != null && msg.mediaObject != null
            && msg.mediaObject is WXAppExtendObject
        ) {
            val extendObject = msg.mediaObject as WXAppExtendObject
            Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show()
        }
    }
}
