/*
 * PermissionX forward-to-settings callback that does nothing, so the user is never sent to
 * settings.
 */
package io.dcloud.H58D4092F

import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ForwardScope

internal object ForwardSettingsNoOp : ForwardToSettingsCallback {
    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {}
}
