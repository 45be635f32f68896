/*
 * On click, asks for confirmation in a common dialog. Confirming starts the splash activity of
 * com.sjsd.driving.passenger when PackageUtil reports that package; otherwise it shows a warning
 * toast. Cancelling does nothing.
 */
package io.dcloud.H58D4092F

import android.content.ComponentName
import android.content.Intent
import android.view.View

import cn.jalrimex.comm.util.ToastUtil

import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.PackageUtil

class DrivingAppJumpListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommDialogUtils.getInstance().showCommonDialog(activity, "确定跳转到谁叫代驾APP吗?", null,
                false, {
            if (PackageUtil.isAvilible(activity, "com.sjsd.driving.passenger")) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.component = ComponentName("com.sjsd.driving.passenger", "com.sjsd.driving.passenger.SplashActivity")
                activity.startActivity(intent)
            } else {
                ToastUtil.showWarnToast("请去应用市场下载最新的谁叫代驾APP")
            }
        }, {})
    }
}
