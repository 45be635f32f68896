/*
 * Clicking the ImageView runs the cancel action first, then dismisses the invoice dialog.
 */
package io.dcloud.H58D4092F.util

import android.app.Dialog
import android.widget.ImageView

/**
 *@Description:    cancels the invoice dialog
 */
internal class InvoiceCancelClick(private val cancel: () -> Unit, private val dialog: Dialog) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {

        cancel.invoke()

        dialog.dismiss()
    }
}
