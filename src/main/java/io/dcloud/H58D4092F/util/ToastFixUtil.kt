package io.dcloud.H58D4092F.util

import android.os.Handler
import android.os.Message
import android.view.WindowManager
import android.widget.Toast

/**
 * Android 7.1（API 25）上 Toast 的 BadTokenException 修复
 * The Toast's TN shows its window from a Handler; when the window token is already gone the
 * show throws BadTokenException and crashes the app. Wrapping that Handler swallows the exception.
 */
object ToastFixUtil {

    /**
     * 通过反射把 Toast 内部 TN 的 mHandler 换成会吞掉 BadTokenException 的 Handler
     * Any reflection failure (other Android versions, other ROMs) leaves the toast untouched.
     */
    fun tryToHack(toast: Toast) {
        try {
            val tnField = Toast::class.java.getDeclaredField("mTN")
            tnField.isAccessible = true
            val tn = tnField.get(toast) ?: return
            val handlerField = tn.javaClass.getDeclaredField("mHandler")
            handlerField.isAccessible = true
            val impl = handlerField.get(tn) as? Handler ?: return
            handlerField.set(tn, object : Handler(impl.looper) {
                override fun dispatchMessage(msg: Message) {
                    try {
                        super.dispatchMessage(msg)
                    } catch (e: WindowManager.BadTokenException) {
                        e.printStackTrace()
                    }
                }

                override fun handleMessage(msg: Message) {
                    impl.handleMessage(msg)
                }
            })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
