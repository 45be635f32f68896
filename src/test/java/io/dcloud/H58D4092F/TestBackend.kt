package io.dcloud.H58D4092F

import android.os.Looper
import io.dcloud.H58D4092F.util.Store
import org.robolectric.Shadows.shadowOf
import server.SjsdServer

/**
 * The backend stand-in, started once in this process; the app reaches it through the sjsd.server setting.
 */
object TestBackend {

    val server: SjsdServer by lazy {
        SjsdServer().also {
            it.start(0)
            System.setProperty("sjsd.server", it.baseUrl())
        }
    }

    /** Runs the main looper until the condition holds, while the app's background work goes on. */
    fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Logs in as the phone through the SMS code the server logs, as the login screen does, and keeps the token. */
    fun login(phone: String): String {
        val service = io.dcloud.H58D4092F.net.SjsdApi.fastSjsdService!!
        kotlinx.coroutines.runBlocking {
            service.getSmsCodeAsync(phone).await()
            val token = service.loginAsync(phone, server.lastCode(phone)!!).await().data!!
            Store.instance.saveToken(token)
            Store.instance.user = service.getUserInfoAsync().await().data
        }
        return Store.instance.token
    }
}
