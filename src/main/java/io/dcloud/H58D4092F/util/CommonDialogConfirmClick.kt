/*
 * Confirm-button click for the common dialog that runs the confirm action, then dismisses the
 * dialog.
 */
package io.dcloud.H58D4092F.util

import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog

/**
 *@Description:    confirm button of the common dialog
 */
internal class CommonDialogConfirmClick(
    private val dialog: MaterialDialog,
    private val content: String,
    private val positiveContent: String,
    private val confirm: () -> Unit,
    private val cancel: (() -> Unit)?,
    private val cancelable: Boolean
) : (Button) -> Unit {
    override fun invoke(it: Button) {

        // Confirm runs first, so it executes while the dialog is still open.
        confirm()

        // Dismissed without checking isShowing.
        dialog.dismiss()
    }
}
