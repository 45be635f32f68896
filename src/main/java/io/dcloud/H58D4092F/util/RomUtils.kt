/*
 * Tells whether the phone is a vivo device by its manufacturer or brand string.
 */
package io.dcloud.H58D4092F.util

import android.os.Build

/**
 * 手机厂商判断
 */
object RomUtils {

    /**
     * 是否 vivo 手机
     */
    fun isVivo(): Boolean {
        return "vivo".equals(Build.MANUFACTURER, ignoreCase = true) ||
                "vivo".equals(Build.BRAND, ignoreCase = true)
    }
}
