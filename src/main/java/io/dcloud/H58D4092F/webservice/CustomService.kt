/*
 * A service that tries to enter the foreground on each start command, then immediately leaves the
 * foreground and stops itself.
 */
package io.dcloud.H58D4092F.webservice

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

class CustomService : Service() {

    val NOTIFICATION_ID = 1314
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            startForeground()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even when startForeground threw, because the exception is caught above.
        stopForeground(true)
        stopSelf()
        return super.onStartCommand(intent, flags, startId)
    }

    fun startForeground() {
        if (Build.VERSION.SDK_INT < 26) {
            // Only API levels below 26 get this call, with a blank Notification.
            startForeground(NOTIFICATION_ID, Notification())
        }
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null

    }
}
