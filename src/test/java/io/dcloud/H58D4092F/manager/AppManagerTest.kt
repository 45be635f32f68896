/*
 * Checks AppManager's bookkeeping of open activities: finishing every activity of one class,
 * finishing all but one class, and finishing all of them. The activities are real Robolectric
 * instances, so finishing is checked through isFinishing.
 */
package io.dcloud.H58D4092F.manager

import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.login.LoginActivity
import io.dcloud.H58D4092F.setting.NormalWebActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppManagerTest {

    @After
    fun tearDown() = closeWindows()

    @Test
    fun finishesOneKindTheOthersOrAll() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val web = Robolectric.buildActivity(NormalWebActivity::class.java).setup().get()
        // Only the LoginActivity is finished; the web activity of another class stays open.
        AppManager.getInstance().finishActivity(LoginActivity::class.java)
        assertTrue(login.isFinishing)
        assertFalse(web.isFinishing)

        val login2 = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The new LoginActivity survives, and every activity of another class is finished.
        AppManager.getInstance().finishOtherActivity(LoginActivity::class.java)
        assertTrue(web.isFinishing)
        assertFalse(login2.isFinishing)
        AppManager.getInstance().finishAllActivity()
        assertTrue(login2.isFinishing)
    }
}
