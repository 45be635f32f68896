/*
 * PermissionX explain-reason callback that shows a dialog for the denied permissions, with a
 * message asking the user to agree plus confirm and cancel buttons.
 */
package io.dcloud.H58D4092F

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope

internal object ExplainReasonDialog : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(
            deniedList,
            "APP需要申请必要权限，是否同意申请？",
            "确定",
            "取消",
        )
    }
}
