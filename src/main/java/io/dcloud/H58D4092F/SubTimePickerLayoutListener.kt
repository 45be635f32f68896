/*
 * Binds the finish and cancel buttons in the picker's custom layout. Finish calls returnData on
 * the activity's subTimePickerView, and cancel dismisses it; a null picker makes either tap do
 * nothing.
 */
package io.dcloud.H58D4092F

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.CustomListener

import io.dcloud.H58D4092F.util.clickWithTrigger

class SubTimePickerLayoutListener(
    private val activity: MainActivity
) : CustomListener {

    override fun customLayout(v: View) {
        v.findViewById<TextView>(R.id.tvFinish).clickWithTrigger() {
            // This handler calls only returnData, while the finish button in
            // TimePickerLayoutListener also calls dismiss.
            activity.subTimePickerView?.returnData()
        }
        v.findViewById<TextView>(R.id.tvCancel)
            .clickWithTrigger() {
                //返回按钮
                activity.subTimePickerView?.dismiss()
            }
    }
}
