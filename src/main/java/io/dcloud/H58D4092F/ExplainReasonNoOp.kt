/*
 * PermissionX explain-reason callback that does nothing, so no explanation dialog is shown.
 */
package io.dcloud.H58D4092F

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope

internal object ExplainReasonNoOp : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {}
}
