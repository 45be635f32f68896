package io.dcloud.H58D4092F.login

import android.os.Handler

import java.util.TimerTask

/**
 * A countdown from count to 1, one tick a run: each tick and the end are posted to the handler. It cancels itself at
 * the end.
 */
class LoginTimer(
    private var count: Int,
    private val handler: Handler,
    private val onFinishFun: (Int) -> Unit,
    private val onTickFun: (Int) -> Unit
) : TimerTask() {

    override fun run() {
        val left = count--
        if (left > 0) {
            handler.post { onTickFun(left) }
        } else {
            cancel()
            handler.post { onFinishFun(0) }
        }
    }
}
