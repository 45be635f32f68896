package io.dcloud.H58D4092F

import android.Manifest
import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.util.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start: splash with its ad, the first-run guide, and the first start's consent, permissions and GPS check. */
@RunWith(RobolectricTestRunner::class)
class StartScreensTest {

    /**
     * The handler is reset before the windows are closed, so an exception thrown during the close
     * reaches the test runner and does not end the process.
     */
    @After
    fun tearDown() {
        // Bugly, which the home screen starts, ends the process on an uncaught exception: the test JVM keeps its own
        Thread.setDefaultUncaughtExceptionHandler(null)
        closeWindows()
    }

    @Before
    fun setUp() {
        server
        // Starts every test as a logged-out user who has already seen the guide and the first
        // start, with the over date cleared.
        Store.instance.run { clearToken(); clearUser(); clearSetting(); setFirstGuide(false); setFirstStart(false); saveOverDate("") }
        // These permissions are granted before any screen is built; the first-start test later
        // expects Store to report every permission as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    /**
     * Returns the most recently shown dialog that is still showing and contains the view id, or
     * null if there is none.
     */
    private fun dialogWith(id: Int): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    @Test
    fun splashShowsTheAdCountdownAndSkipOpensHome() {
        // The controller is kept so that the splash screen can be paused, stopped and destroyed at
        // the end.
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()
        val countDown = splash.findViewById<TextView>(R.id.tv_count_down)
        // The countdown stays hidden until the ad answer arrives, so reading it any earlier would
        // see the wrong text.
        waitUntil { countDown.visibility == View.VISIBLE }
        assertEquals("跳过 ${server.settings.adSeconds}", countDown.text.toString())
        countDown.performClick()
        // Tapping the countdown starts the home screen directly and finishes the splash screen.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun firstStartShowsTheGuideWhoseLastPageOpensHome() {
        // setUp cleared the flag, so it is set again here to make the splash screen choose the
        // guide.
        Store.instance.setFirstGuide(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(GuideActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)

        // The guide is built by hand, because the intent the splash screen started is only
        // recorded.
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // Creating the guide is already enough to clear the flag, so the guide appears once.
        assertFalse(Store.instance.isFirstGuide())
        val pager = guide.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(3, pager.adapter!!.count)
        // Index 2 is the last of the three pages; idling lets the pager lay that page out before
        // its child is looked up.
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.getTag(R.drawable.icon_guide3) == 2 }.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component?.className)
    }

    @Test
    fun firstStartAsksConsentThenExplainsAndRequestsPermissionsThenLocates() {
        // Only this flag is turned on, so the home screen opens its consent dialog.
        Store.instance.setFirstStart(true)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dialogWith(R.id.bt_ok)!!.findViewById<View>(R.id.bt_ok).performClick()
        // Idling lets the explanation fragment be committed, so findFragmentByTag finds it.
        shadowOf(Looper.getMainLooper()).idle()
        val explain = home.fragmentManager.findFragmentByTag("dialogment") as DialogFragment
        assertEquals("权限说明", explain.dialog.findViewById<TextView>(R.id.tv_top_title).text.toString())
        // Before the explanation is accepted, no pickup point has been filled in.
        assertEquals("", home.findViewById<TextView>(R.id.tv_start).text.toString())
        explain.dialog.findViewById<View>(R.id.bt_ok).performClick()
        // The pickup text appears only once a location has been resolved after the permissions.
        waitUntil { home.findViewById<TextView>(R.id.tv_start).text.isNotEmpty() }
        assertFalse(Store.instance.isFirstStart())
        assertTrue(Store.instance.isAllPermissionsAllGranted())
    }

    @Test
    fun refusedConsentWaitsTwoDaysAndLocationOffIsAskedFor() {
        // Refusing the consent stores a non-empty over date.
        Store.instance.setFirstStart(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        dialogWith(R.id.bt_cancel)!!.findViewById<View>(R.id.bt_cancel).performClick()
        assertTrue(Store.instance.getOverDate().isNotEmpty())
        // A second home screen opened while the over date is set shows no consent dialog.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(null, dialogWith(R.id.bt_ok))

        // Clearing the date makes the next home screen ask for consent again.
        Store.instance.saveOverDate("")
        val location = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Both providers are turned off, so no location source is available after the permissions
        // step.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dialogWith(R.id.bt_ok)!!.findViewById<View>(R.id.bt_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (home.fragmentManager.findFragmentByTag("dialogment") as DialogFragment).dialog.findViewById<View>(R.id.bt_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The location prompt is found by its confirm button and must carry the open_gps title.
        assertEquals(home.getString(R.string.open_gps), dialogWith(R.id.btn_confirm)!!.findViewById<TextView>(R.id.tv_title).text.toString())
        // Because location is off, the first-start flag stays set and no pickup point is filled
        // in.
        assertTrue(Store.instance.isFirstStart())
        assertEquals("", home.findViewById<TextView>(R.id.tv_start).text.toString())
    }
}
