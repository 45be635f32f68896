/*
 * Saves the permission flag to Store and then posts an AllPermissionsAllGranted event, so any
 * subscriber reading Store after the event sees the new value.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.bean.AllPermissionsAllGranted
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.webservice.BusProvider

internal class AllGrantedAction(private val allGranted: Boolean) : () -> Unit {
    override fun invoke() {
        Store.getInstance().setAllPermissionsAllGranted(allGranted)
        BusProvider.getInstance().post(AllPermissionsAllGranted(true))
    }
}
