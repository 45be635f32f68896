/*
 * Hands out the process-wide default EventBus through a lazily created, synchronized singleton
 * property and matching getter.
 */
package io.dcloud.H58D4092F.webservice

import org.greenrobot.eventbus.EventBus

class BusProvider private constructor() {

    companion object {

        @get:JvmName("instance")
        val instance: EventBus by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EventBus.getDefault()
        }

        fun getInstance(): EventBus = instance
    }
}
