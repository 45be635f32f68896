/*
 * Opens the environment screen and checks that its switch button finishes it and starts
 * SplashActivity.
 */
package io.dcloud.H58D4092F.user

import io.dcloud.H58D4092F.SplashActivity
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import kotlinx.android.synthetic.main.activity_dynamic_envir.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DynamicEnvirActivityTest {

    @After
    fun tearDown() = closeWindows()

    @Test
    fun theEnvironmentScreenRunsAndItsSwitchRestartsAtTheSplash() {
        // Evaluated only for its effect before the screen is built.
        server
        val activity = Robolectric.buildActivity(DynamicEnvirActivity::class.java).setup().get()
        // One click both finishes the screen and queues the SplashActivity start that is read
        // below.
        activity.btn_change.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
