/*
 * Adapts a no-argument callback into a Button handler that ignores its button.
 */
package io.dcloud.H58D4092F.util

import android.widget.Button

internal class WaitDriverCancelListener(private val cancelOrder: () -> Unit) : (Button) -> Unit {
    override fun invoke(it: Button) {
        cancelOrder()
    }
}
