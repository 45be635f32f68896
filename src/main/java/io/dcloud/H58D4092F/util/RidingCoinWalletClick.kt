/*
 * Opens UserWalletActivity from the given activity, then closes the dialog if it is still showing.
 */
package io.dcloud.H58D4092F.util

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import io.dcloud.H58D4092F.user.UserWalletActivity
import org.jetbrains.anko.startActivity

/**
 *@Description:    opens the wallet and closes the dialog
 */
internal class RidingCoinWalletClick(private val activity: Activity, private val dialog: Dialog) : (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        // The wallet is started before the dismiss, so the dialog closes after the start request.
        activity.startActivity<UserWalletActivity>()

        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
