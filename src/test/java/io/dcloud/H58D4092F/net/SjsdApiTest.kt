package io.dcloud.H58D4092F.net

import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.constant.Constant
import io.dcloud.H58D4092F.interfaces.IReceiveMessage
import io.dcloud.H58D4092F.login.LoginActivity
import io.dcloud.H58D4092F.manager.WebSocketManager
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.appContext
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class SjsdApiTest {

    private val service get() = SjsdApi.fastSjsdService!!

    @Before
    fun setUp() {
        server
    }

    @Test
    fun smsLoginTakesTheLoggedCodeAndRefusesAWrongOne() = runBlocking {
        assertTrue(service.getSmsCodeAsync("13900000001").await().isOk())
        val code = server.lastCode("13900000001")!!
        val wrong = if (code == "000000") "111111" else "000000"
        assertFalse(runCatching { service.loginAsync("13900000001", wrong).await() }.getOrNull().isOk())
        val login = service.loginAsync("13900000001", code).await()
        assertTrue(login.isOk())
        assertTrue(login.data!!.isNotEmpty())
    }

    @Test
    fun driverAcceptArrivesThroughTheWebSocket() {
        val token = TestBackend.login("13900000002")
        val messages = Collections.synchronizedList(mutableListOf<String>())
        WebSocketManager.getInstance().init(Constant.SJSD_DYNAMIC_WS + "?Authorization=" + token, object : IReceiveMessage {
            override fun onConnectSuccess() {}
            override fun onConnectFailed() {}
            override fun onClose() {}
            override fun onMessage(text: String) {
                messages.add(text)
            }
        })
        val orderId = runBlocking {
            service.orderPublishAsync(hashMapOf(
                "startPlace" to "宣城站", "endPlace" to "宣城市政府",
                "startLatitude" to 30.9407, "startLongitude" to 118.7326,
                "endLatitude" to 30.9399, "endLongitude" to 118.7589, "callType" to 0
            )).await().data!!
        }
        waitUntil { server.connectedSockets("13900000002") > 0 }
        server.driverAccept(orderId)
        waitUntil { messages.any { it.contains("\"type\":3") && it.contains(orderId) } }
        WebSocketManager.getInstance().close()
    }

    @Test
    fun aBadTokenAnswers401ClearsTheUserAndOpensLogin() {
        TestBackend.login("13900000003")
        Store.instance.saveToken("not-a-token")
        val error = runCatching { runBlocking { service.getUserInfoAsync().await() } }.exceptionOrNull()
        assertEquals(401, (error as HttpException).code())
        getErrorMessage(error)
        assertFalse(Store.instance.checkLogin())
        waitUntil { shadowOf(appContext).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
    }
}
