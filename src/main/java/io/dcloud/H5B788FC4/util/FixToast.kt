/*
 * Toast subclass that applies the ToastFixUtil hack before showing, but only on Vivo devices
 * running API 25. The toast is shown whether or not the hook is applied.
 */
package io.dcloud.H5B788FC4.util

import android.content.Context
import android.os.Build
import android.widget.Toast

import io.dcloud.H58D4092F.util.RomUtils
import io.dcloud.H58D4092F.util.ToastFixUtil

class FixToast : Toast {
    constructor(context: Context) : super(context)

    override fun show() {
        if (checkIfNeedHook()) {
            tryFix()
        }
        super.show()
    }

    private fun tryFix() {
        // Any exception is swallowed, so a failed hook leaves the toast unpatched instead of
        // crashing show.
        try {
            // 尝试hook
            ToastFixUtil.tryToHack(this)
        } catch (ignored: Exception) {
        }
    }

    // Only Vivo devices on Android 7.1 (API 25) get the hook
    fun checkIfNeedHook(): Boolean {
        return Build.BRAND != null && RomUtils.isVivo() && Build.VERSION.SDK_INT == 25
    }
}
