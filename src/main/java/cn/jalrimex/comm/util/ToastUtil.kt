/*
 * Shows toasts from any thread. The success, error and warning methods wrap their work in
 * checkThread, which runs it at once on the main thread or posts it to the main looper otherwise.
 * Success and error toasts go through showCustomToast, which inflates an icon-plus-text layout and
 * shows it on one FixToast kept in the companion's toast field. Warning toasts use a plain system
 * toast instead.
 */
package cn.jalrimex.comm.util

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.util.ScreenUtils
import io.dcloud.H58D4092F.util.getAppContext
import io.dcloud.H5B788FC4.util.FixToast

/**
 * <b> toast统一处理<b/>
 */
class ToastUtil {


    companion object {

        /**
         * Created lazily on the first custom toast and then reused, so each call only swaps in a
         * freshly inflated view.
         */
        private var toast: Toast? = null

        //成功提示toast
        fun showSuccessToast(text: CharSequence?) {
            checkThread { showCustomToast(R.drawable.icon_toast_success, text) }

        }

        //失败提示toast
        fun showErrorToast(text: CharSequence?) {
            checkThread { showCustomToast(R.drawable.icon_toast_fail, text) }

        }

        //警告提示toast
        fun showWarnToast(text: CharSequence?) {
            checkThread { Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show() }
        }

        //带提示图片的toast
        fun showCustomToast(resId: Int?, text: CharSequence?) {
            val view = View.inflate(getAppContext(), R.layout.layout_custom_toast, null)
            val iconImg = view.findViewById<ImageView>(R.id.toast_icon)
            val tv = view.findViewById<TextView>(R.id.toast_tv)
            if (resId != null) {
                iconImg.setImageResource(resId)
            } else {
                // A null resId hides the icon, so only the text appears.
                iconImg.visibility = View.GONE
            }
            // Caps text width at a third of the screen; a 1080 px wide screen gives a 360 px
            // maximum before the text wraps.
            tv.maxWidth = ScreenUtils.getScreenWidth(getAppContext()) / 3
            tv.text = text

            if (toast == null) {
                toast = FixToast(getAppContext())
            }
            toast?.apply {
                setGravity(Gravity.CENTER_VERTICAL, 0, -50)
                duration = Toast.LENGTH_SHORT
                this.view = view
                show()
            }

        }

        //判断当前线程，非主线程时切换到主线程执行
        fun checkThread(action: () -> Unit) {
            // Off the main thread the action is posted, so the caller returns before the toast is
            // shown.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                action()
            } else {
                Handler(Looper.getMainLooper()).post { action() }
            }
        }
    }
}
