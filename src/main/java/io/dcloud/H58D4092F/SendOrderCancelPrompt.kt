/*
 * A no-argument function object that shows a cancel confirmation dialog and passes itself to
 * SendOrderCancelConfirm as the confirm action.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.util.CommDialogUtils

internal class SendOrderCancelPrompt(
    internal val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        //弹窗提示用户是否取消
        CommDialogUtils.getInstance().showCommonDialog(
            activity,
            "确定取消代驾订单吗?", onConfirm = SendOrderCancelConfirm(this)
        )
    }
}
