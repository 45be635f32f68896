/*
 * Closes the order cancel dialog on a button click, and does nothing if it is no longer showing.
 */
package io.dcloud.H58D4092F.util

import android.app.Dialog
import android.widget.Button

/**
 *@Description:    closes the order cancel dialog
 */
internal class OrderCancelDismissClick(private val dialog: Dialog) : (Button) -> Unit {
    override fun invoke(button: Button) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
