/*
 * Opens this app's system settings page, falling back to the main settings screen.
 */
package io.dcloud.H58D4092F.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 跳转系统设置
 */
object SettingPageUtil {

    /**
     * 打开本应用的系统设置页（权限在此开启），打不开时打开系统设置首页
     */
    fun jumpToSettingPage(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Some ROMs have no app-details screen, so the main settings page is tried. If that
            // fails as well, nothing opens.
            try {
                activity.startActivity(Intent(Settings.ACTION_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
