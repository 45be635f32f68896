package io.dcloud.H58D4092F.manager

import android.app.Activity
import android.os.Process

/**
 * Keeps the open screens, so that one kind, all others, or all of them can be finished.
 * Destroyed screens are dropped whenever the list is used.
 */
class AppManager private constructor() {

    private val activities = mutableListOf<Activity>()

    private fun alive(): List<Activity> {
        activities.removeAll { it.isDestroyed }
        return activities.toList()
    }

    fun addActivity(activity: Activity) {
        alive()
        activities.add(activity)
    }

    fun finishActivity(cls: Class<*>) {
        alive().filter { it.javaClass == cls }.forEach { it.finish() }
    }

    fun finishOtherActivity(cls: Class<*>) {
        alive().filter { it.javaClass != cls }.forEach { it.finish() }
    }

    fun finishAllActivity() {
        alive().forEach { it.finish() }
        activities.clear()
    }

    fun exitApp() {
        finishAllActivity()
        Process.killProcess(Process.myPid())
    }

    companion object {
        private val appManager by lazy { AppManager() }

        @JvmStatic
        fun getInstance(): AppManager = appManager
    }
}
