package io.dcloud.H58D4092F.util

import android.app.Dialog
import android.widget.Button
import kotlin.jvm.internal.Ref

/**
 *@Description:    passes the chosen cancel reason on and closes the dialog
 */
internal class OrderCancelReasonClick(
    private val block: (String) -> Unit,
    private val reason: Ref.ObjectRef<String>,
    private val dialog: Dialog
) : (Button) -> Unit {
    override fun invoke(it: Button) {

        // The ref is read at click time, so the reason chosen last before the click is the one
        // sent.
        block(reason.element)

        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
