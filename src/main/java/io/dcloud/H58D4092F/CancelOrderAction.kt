package io.dcloud.H58D4092F

/**
 * Wraps cancelOrderDrivingAgent as a plain function value.
 */
internal class CancelOrderAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.cancelOrderDrivingAgent()
    }
}
