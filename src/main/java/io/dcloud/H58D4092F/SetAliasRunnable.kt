/*
 * Sets the stored user's id as the JPush alias with sequence 0; a missing user passes null.
 */
package io.dcloud.H58D4092F

import android.content.Context
import cn.jpush.android.api.JPushInterface
import io.dcloud.H58D4092F.util.Store

class SetAliasRunnable(private val context: Context) : Runnable {
    override fun run() {
        val user = Store.getInstance().user
        JPushInterface.setAlias(context, 0, user?.id)
    }
}
