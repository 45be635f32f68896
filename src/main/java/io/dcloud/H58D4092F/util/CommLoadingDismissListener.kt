package io.dcloud.H58D4092F.util

import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable

/**
 *@Description:    stops the loading animation when the dialog closes
 */
internal class CommLoadingDismissListener(val animationDrawable: AnimationDrawable) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        // Stops the animation on every dismissal, however the dialog was closed.
        if (animationDrawable.isRunning) animationDrawable.stop()
    }
}
