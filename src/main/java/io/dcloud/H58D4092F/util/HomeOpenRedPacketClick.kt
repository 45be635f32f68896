package io.dcloud.H58D4092F.util

import android.app.Dialog
import android.widget.ImageView

/**
 *@Description:    runs the red packet action, then closes the dialog
 */
internal class HomeOpenRedPacketClick(private val block: () -> Unit, private val dialog: Dialog) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {

        // The action runs before dismissal, so if it throws, the dialog stays open.
        block()

        dialog.dismiss()
    }
}
