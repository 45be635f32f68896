/*
 * Click handler that runs the shared login check with the activity's prefetch flag and token
 * validation, then shows the home red-packet dialog. The dialog's callback starts MySignActivity
 * and passes along the activity's activityTips.
 */
package io.dcloud.H58D4092F

import android.widget.ImageView
import io.dcloud.H58D4092F.user.MySignActivity
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.checkToLogin
import org.jetbrains.anko.internals.AnkoInternals

class SignRedPacketClickListener(private val activity: MainActivity) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        // After the login check the red packet dialog opens.
        checkToLogin(
            activity,
            activity.prefetchMobileSuccess,
            { tokenValidate, authParams ->
                activity.tokenValidate(tokenValidate, authParams)
            },
            { CommDialogUtils.getInstance().homeOpenRedPacketDialog(activity) {
                // internalStartActivity turns each name-value pair into an intent extra, so
                // MySignActivity reads the tips under the key activityTips.
                AnkoInternals.internalStartActivity(activity, MySignActivity::class.java, arrayOf("activityTips" to activity.activityTips))}
            })
    }
}
