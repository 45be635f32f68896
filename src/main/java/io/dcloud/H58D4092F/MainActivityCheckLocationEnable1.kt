package io.dcloud.H58D4092F

object MainActivityCheckLocationEnable1 : () -> Unit {
    override fun invoke() {
    }
}
