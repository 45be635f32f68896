package io.dcloud.H58D4092F

object MainActivityCheckLocationEnable2 : () -> Unit {
    override fun invoke() {
    }
}
