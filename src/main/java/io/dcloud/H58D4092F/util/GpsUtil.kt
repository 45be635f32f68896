/*
 * Reports whether location is switched on, checking the GPS and network providers through the
 * system LocationManager.
 */
package io.dcloud.H58D4092F.util

import android.content.Context
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity

/**
 * 定位服务
 */
object GpsUtil {

    /**
     * 手机定位服务是否打开：GPS 或网络定位任一打开即可
     * A null activity counts as closed.
     */
    fun isOPen(activity: FragmentActivity?): Boolean {
        // A null activity, or a service that is not a LocationManager, returns false before any
        // provider is checked.
        val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }
}
