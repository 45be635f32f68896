/*
 * Closes the appraise dialog when its ImageView is clicked.
 */
package io.dcloud.H58D4092F.util

import android.app.Dialog
import android.widget.ImageView

/**
 *@Description:    closes the appraise dialog
 */
internal class AppraiseDismissClick(private val dialog: Dialog) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {

        // Does nothing if the dialog is no longer showing.
        if (dialog.isShowing) {

            dialog.dismiss()

        }

    }
}
