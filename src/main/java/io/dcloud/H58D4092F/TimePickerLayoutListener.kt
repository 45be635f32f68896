/*
 * Binds the finish and cancel buttons in the custom picker layout to the activity's
 * timePickerView; both buttons call dismiss, and finish calls returnData first.
 */
package io.dcloud.H58D4092F

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.CustomListener

import io.dcloud.H58D4092F.util.clickWithTrigger

class TimePickerLayoutListener(
    private val activity: MainActivity
) : CustomListener {

    override fun customLayout(v: View) {
        v.findViewById<TextView>(R.id.tvFinish).clickWithTrigger() {
            // returnData is called before dismiss; if timePickerView is null, both calls are
            // skipped.
            activity.timePickerView?.returnData()
            activity.timePickerView?.dismiss()
        }
        v.findViewById<TextView>(R.id.tvCancel).clickWithTrigger() {
            //返回按钮
            activity.timePickerView?.dismiss()
        }
    }
}
