package io.dcloud.H58D4092F.util

import android.app.Dialog
import android.widget.Button

/**
 *@Description:    closes the dialog and continues the order
 */
internal class DriverCancelContinueClick(private val dialog: Dialog, private val continueOrder: () -> Unit) :
    (Button) -> Unit {
    override fun invoke(it: Button) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        // Dismissal comes first, so continueOrder runs after the dialog has already closed.
        continueOrder()
    }
}
