package io.dcloud.H58D4092F.webservice

import org.greenrobot.eventbus.EventBus

class BusProvider private constructor() {

    companion object {

        val instance: EventBus by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EventBus.getDefault()
        }
    }
}
