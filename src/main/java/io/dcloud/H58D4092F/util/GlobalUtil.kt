package io.dcloud.H58D4092F.util

import androidx.core.content.pm.PackageInfoCompat
import io.dcloud.H58D4092F.BuildConfig

/**
 * 应用的全局信息
 */
object GlobalUtil {

    /**
     * 当前应用的 versionCode
     * Read from the PackageManager; BuildConfig.VERSION_CODE when that fails (no context yet, or no package info).
     */
    val appVersionCode: Long
        get() = try {
            val context = getAppContext()
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            PackageInfoCompat.getLongVersionCode(info)
        } catch (e: Throwable) {
            BuildConfig.VERSION_CODE.toLong()
        }
}
