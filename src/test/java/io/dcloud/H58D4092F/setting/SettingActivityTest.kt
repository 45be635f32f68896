/*
 * Checks the settings screen. Its common-address entry starts CommAddressActivity. Its logout
 * clears the login in Store, finishes the screen and posts exactly one LoginStatus event on the
 * bus, with isLogin false.
 */
package io.dcloud.H58D4092F.setting

import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.bean.LoginStatus
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.webservice.BusProvider
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @After
    fun tearDown() = closeWindows()

    @Test
    fun settingsOpenCommonAddressesAndLogOut() {
        server
        TestBackend.login("13900000631")
        val statuses = mutableListOf<Boolean>()
        // Records isLogin from every LoginStatus posted on the bus while this subscriber is
        // registered.
        val subscriber = object {
            @Subscribe
            fun onEvent(status: LoginStatus) {
                statuses += status.isLogin
            }
        }
        BusProvider.getInstance().register(subscriber)
        try {
            val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            activity.tv_comm_address.performClick()
            assertEquals(CommAddressActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

            activity.tv_logout.performClick()
            // Logout completes asynchronously, so the test waits for isFinishing before it checks
            // Store and the recorded events.
            waitUntil { activity.isFinishing }
            assertFalse(Store.instance.checkLogin())
            assertEquals(listOf(false), statuses)
        } finally {
            // Unregistered in finally so the subscriber never outlives the test, even when an
            // assertion fails.
            BusProvider.getInstance().unregister(subscriber)
        }
    }
}
