/*
 * Handles a tap on the title bar's right image. It runs the shared login check with the activity's
 * prefetch flag and tokenValidate, and its final action opens MyCouponListActivity.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.user.MyCouponListActivity
import io.dcloud.H58D4092F.util.checkToLogin
import io.dcloud.H58D4092F.widget.CommTitleView
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 查看优惠券列表
 **/
class TitleRightClickListener(private val activity: MainActivity) :
    CommTitleView.RightImageClickListener {
    override fun rightImageClick() {
        checkToLogin(
            activity,
            activity.prefetchMobileSuccess,
            { tokenValidate, authParams ->
                activity.tokenValidate(tokenValidate, authParams)
            },
            {
                // The empty array starts the coupon list with no intent extras.
                AnkoInternals.internalStartActivity(activity, MyCouponListActivity::class.java, arrayOf())
            })
    }
}
