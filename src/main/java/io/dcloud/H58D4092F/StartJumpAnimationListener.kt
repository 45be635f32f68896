/*
 * On animation end, runs startRedPacketShowAnimation on the UI thread when isAniShow is true and
 * isAniHide is false.
 */
package io.dcloud.H58D4092F

import com.amap.api.maps.model.animation.Animation

class StartJumpAnimationListener(
    private val activity: MainActivity
) : Animation.AnimationListener {

    override fun onAnimationStart() {}

    override fun onAnimationEnd() {
        if (!activity.isAniHide && activity.isAniShow) {
            //开启红包显示动画
            activity.runOnUiThread { activity.startRedPacketShowAnimation() }
        }
    }
}
