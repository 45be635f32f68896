/*
 * Checks that a request made with a token the server rejects fails with HTTP 401. It also checks
 * that passing that error to getErrorMessage clears the stored login and starts LoginActivity from
 * the application context.
 */
package io.dcloud.H58D4092F.net

import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.login.LoginActivity
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.appContext
import io.dcloud.H58D4092F.util.getErrorMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class SjsdApiTest {

    /**
     * Goes through the retrofit service held in SjsdApi, which the test needs to be set.
     */
    private val service get() = SjsdApi.fastSjsdService!!

    @Before
    fun setUp() {
        server
    }

    @Test
    fun aBadTokenAnswers401ClearsTheUserAndOpensLogin() {
        TestBackend.login("13900000003")
        // The user really logs in first and then gets a bad token, so the following checkLogin
        // shows that the login was cleared.
        Store.instance.saveToken("not-a-token")
        val error = runCatching { runBlocking { service.getUserInfoAsync().await() } }.exceptionOrNull()
        assertEquals(401, (error as HttpException).code())
        // The returned message is not used; the call matters for its side effects on the stored
        // user and on navigation.
        getErrorMessage(error)
        assertFalse(Store.instance.checkLogin())
        waitUntil { shadowOf(appContext).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
    }
}
