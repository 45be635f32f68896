/*
 * Click handler for an image that runs the shared login check with the activity's prefetch flag
 * and token validation, then publishes the order.
 */
package io.dcloud.H58D4092F

import android.widget.ImageView
import io.dcloud.H58D4092F.util.checkToLogin

class OneKeyOrderClickListener(private val activity: MainActivity) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        checkToLogin(
            activity,
            activity.prefetchMobileSuccess,
            { tokenValidate, authParams ->
                activity.tokenValidate(tokenValidate, authParams)
            },
            { activity.orderPublish() })
    }
}
