/*
 * Tells an optional OnDisMissListener when the dialog's view is being created (OnShowing) and
 * after the dialog is dismissed (OnDisMiss).
 */
package io.dcloud.H58D4092F.dialogfragment

import android.app.DialogFragment
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.dcloud.H58D4092F.OnDisMissListener

open class CallBackDialogFragment : DialogFragment() {
    var onDisMissListener: OnDisMissListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        onDisMissListener?.OnShowing()
        return super.onCreateView(inflater, container, savedInstanceState)

    }
    override fun onDismiss(dialog: DialogInterface?) {
        // The base dismissal runs first, so the listener is told only after it has finished.
        super.onDismiss(dialog)
        onDisMissListener?.OnDisMiss()
    }

    public fun setDisMissListener(onDisMissListener: OnDisMissListener) {
        this.onDisMissListener = onDisMissListener
    }
}
