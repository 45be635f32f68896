/*
 * A single shared () -> Unit whose invoke does nothing.
 */
package io.dcloud.H58D4092F

object GpsDialogCancelNoOp : () -> Unit {
    override fun invoke() {
    }
}
