package io.dcloud.H58D4092F.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 已安装应用的查询
 */
object PackageUtil {

    /**
     * 包名为 packageName 的应用是否已安装
     * From Android 11 the package must be listed under <queries> in the manifest to be seen.
     */
    fun isAvilible(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
