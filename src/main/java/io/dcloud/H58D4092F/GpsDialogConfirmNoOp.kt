/*
 * A single () -> Unit instance; invoking it has no effect.
 */
package io.dcloud.H58D4092F

object GpsDialogConfirmNoOp : () -> Unit {
    override fun invoke() {
    }
}
