/*
 * Share callback that only prints the reported success flag, which may be null.
 */
package io.dcloud.H58D4092F

import cn.sharesdk.framework.ShareSDKCallback

internal object ShareToWechatFriendCallback : ShareSDKCallback<Boolean> {
    override fun onCallback(success: Boolean?) {
        println("it----------------->$success")
    }
}
