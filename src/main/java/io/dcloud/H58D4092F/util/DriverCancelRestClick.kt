package io.dcloud.H58D4092F.util

import android.app.Dialog
import android.widget.Button

/**
 *@Description:    closes the dialog and runs the rest action
 */
internal class DriverCancelRestClick(private val dialog: Dialog, private val restBlock: () -> Unit) : (Button) -> Unit {
    override fun invoke(it: Button) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }

        // Runs after dismissal, and runs even if the dialog was already closed.
        restBlock()
    }
}
