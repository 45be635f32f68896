package io.dcloud.H58D4092F.util

import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import android.util.TypedValue

/**
 * 屏幕尺寸、单位换算及其它系统信息
 */
object ScreenUtils {

    /**
     * 屏幕宽度，单位 px
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 屏幕高度，单位 px
     */
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * dp 转 px，四舍五入
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * sp 转 px，四舍五入
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.resources.displayMetrics)
        return (px + 0.5f).toInt()
    }

    /**
     * 服务是否在运行
     * @param serviceName 服务的完整类名
     * Only the app's own services are reported from Android 8, which is what this check needs.
     */
    @Suppress("DEPRECATION")
    fun isServiceRunning(context: Context, serviceName: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val services = manager.getRunningServices(Int.MAX_VALUE) ?: return false
        return services.any { it.service.className == serviceName }
    }

    /**
     * 剪贴板第一条内容的文字，没有时返回 null
     * From Android 10 only the app that has focus may read the clipboard.
     */
    fun getClipboardContent(context: Context): String? {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        val clip = manager.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }
}
