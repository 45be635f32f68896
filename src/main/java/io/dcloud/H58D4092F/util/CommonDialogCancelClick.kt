package io.dcloud.H58D4092F.util

import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog

/**
 *@Description:    cancel button of the common dialog
 */
internal class CommonDialogCancelClick(
    private val dialog: MaterialDialog,
    private val content: String,
    private val positiveContent: String,
    private val confirm: () -> Unit,
    private val cancel: (() -> Unit)?,
    private val cancelable: Boolean
) : (Button) -> Unit {
    override fun invoke(it: Button) {
        // the cancel action is optional
        cancel?.invoke()

        // Dismissal happens even when no cancel action was given, so this button always closes the
        // dialog.
        dialog.dismiss()
    }
}
