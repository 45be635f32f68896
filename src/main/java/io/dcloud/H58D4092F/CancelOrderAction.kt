package io.dcloud.H58D4092F

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Wraps the activity's order cancellation as a no-argument callback that runs it in a coroutine on
 * the main thread.
 */
internal class CancelOrderAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        GlobalScope.launch(Dispatchers.Main) { activity.cancelOrderDrivingAgent() }
    }
}
