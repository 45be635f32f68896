package io.dcloud.H58D4092F.constant

import android.Manifest

/**
 * Permissions the app asks for, and the hosts of the backend (main, web, push, websocket).
 * The hosts are the app's own unless the system property sjsd.server names another server (e.g. http://127.0.0.1:8700);
 * the environment switch screen changes them at run time.
 */
object Constant {

    val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    val needPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )

    val needPermissionsForQ = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE
    )

    private val server: String? = System.getProperty("sjsd.server")?.trimEnd('/')

    var SJSD_DYNAMIC_HOST = server?.let { "$it/passenger/" } ?: "https://service.example/passenger/"
    var SJSD_DYNAMIC_WEB_HOST = server?.let { "$it/passenger/" } ?: "https://service.example/passenger/"
    var SJSD_DYNAMIC_PUSH = server?.let { "$it/tio/" } ?: "https://service.example/tio/"
    var SJSD_DYNAMIC_WS = server?.let { it.replaceFirst("http", "ws") + "/ws" } ?: "ws://push.example/ws"
}
