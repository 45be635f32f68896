/*
 * Requests the location permissions and hands a block to activity.checkLocationEnable. Inside that
 * block, a full grant starts destination picking with code 1003. Any denied permission instead
 * shows a dialog whose confirm action opens the settings page.
 */
package io.dcloud.H58D4092F

import android.widget.TextView
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import io.dcloud.H58D4092F.constant.Constant
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.SettingPageUtil

/**
 * 点击选择终点
 * 需要判断 是否 开启手机定位信息
 * 在没有GPS信息时，需要到设置页面打开GPS信息
 **/
class PickDestinationClickListener(private val activity: MainActivity) : (TextView) -> Unit {
    override fun invoke(view: TextView) {

        // PermissionX reports the combined result once through the RequestCallback. allGranted is
        // false if any entry of Constant.locationPermissions is denied.
        PermissionX.init(activity)
            .permissions(Constant.locationPermissions.toList())
            .onExplainRequestReason(ExplainReasonCallback { scope, deniedList ->
            })
            .onForwardToSettings(ForwardToSettingsCallback { scope, deniedList ->

            })
            .request(RequestCallback { allGranted, grantedList, deniedList ->
                activity.checkLocationEnable(activity) {
                    // The grant result is captured by the outer callback, so this branch only runs
                    // after checkLocationEnable invokes the block.
                    if (allGranted) {
                        // 1003 marks the destination; PickStartClickListener passes 1002 to the
                        // same method for the start point.
                        activity.selectDestination(1003)
                    } else {
                        // The dialog shows the open_gps string, and its second callback is empty.
                        CommDialogUtils.getInstance().showCommonDialog(
                            activity,
                            activity.getString(R.string.open_gps),
                            null, false,
                            {
                                // Sends the user to the settings page so location can be enabled
                                // there.
                                SettingPageUtil.jumpToSettingPage(activity)
                            }, {

                            })
                    }
                }
            })
    }
}
