/*
 * Builds a non-cancelable prompt from the shared remind layout and fills in its title and text.
 * Both buttons go to onDisMissListener. Because isCancelable is false, back presses and outside
 * taps don't close it, so a button must be pressed. Each button reports to the listener first and
 * then dismisses; with a null listener it still dismisses.
 */
package io.dcloud.H58D4092F.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.dcloud.H58D4092F.databinding.KindlyRemindLayoutBinding
import io.dcloud.H58D4092F.util.clickWithTrigger

/**
 * 权限说明弹窗：首次启动同意协议后，说明为何申请权限。
 * "同意" calls OnSubmitClick (MainActivity then asks for the permissions), "不同意" calls
 * OnCloseClick; either closes the dialog.
 */
class AuthorizeDialogFragment : CallBackDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        isCancelable = false
        val binding = KindlyRemindLayoutBinding.inflate(inflater, container, false)
        binding.tvTopTitle.text = "权限说明"
        binding.tvContent.text = "为了定位您的上车地点、一键登录和接收订单消息，APP需要获取定位、电话状态等权限。"
        binding.btOk.clickWithTrigger {
            onDisMissListener?.OnSubmitClick()
            dismiss()
        }
        binding.btCancel.clickWithTrigger {
            onDisMissListener?.OnCloseClick()
            dismiss()
        }
        return binding.root
    }
}
