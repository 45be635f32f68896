package io.dcloud.H58D4092F.util

import android.app.Dialog
import android.widget.TextView

/**
 *@Description:    submits the invoice and closes the dialog
 */
internal class InvoiceSubmitClick(private val submit: () -> Unit, private val dialog: Dialog) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        submit.invoke()
        // Dismissal follows submit, so a throwing submit leaves the dialog open.
        dialog.dismiss()
    }
}
