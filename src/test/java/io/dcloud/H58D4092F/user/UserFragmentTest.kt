/*
 * Tests UserFragment, the drawer inside MainActivity, under Robolectric: header text, menu rows,
 * the invite share sheet and the birthday picker. setUp clears the Store's token, user and
 * settings, so each test starts logged out. Tests that need a user call TestBackend.login before
 * building MainActivity. Rows are tapped through row(), which lays out the drawer's list by hand
 * and then idles the main looper. next() takes the intent that the tap started.
 */
package io.dcloud.H58D4092F.user

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.contrarywind.view.WheelView
import io.dcloud.H58D4092F.MainActivity
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.login.LoginActivity
import io.dcloud.H58D4092F.setting.SettingActivity
import io.dcloud.H58D4092F.util.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The drawer: header, menu rows behind the login check, service phone, invite and birthday. */
@RunWith(RobolectricTestRunner::class)
class UserFragmentTest {

    @After
    fun tearDown() = closeWindows()

    @Before
    fun setUp() {
        server
        // Store persists across tests, so a token left by an earlier login would otherwise make
        // the drawer start logged in.
        Store.instance.run { clearToken(); clearUser(); clearSetting(); setFirstStart(false) }
    }

    /**
     * Finds the fragment by its TAG. The !! and requireView throw at once if MainActivity has not
     * attached the fragment or its view.
     */
    private fun drawer(activity: MainActivity): View =
        activity.supportFragmentManager.findFragmentByTag(UserFragment.TAG)!!.requireView()

    /** Taps menu row [index] of the drawer's list. */
    private fun row(activity: MainActivity, index: Int) {
        val list = drawer(activity).findViewById<RecyclerView>(R.id.recycler_view)
        // An exact 800x2000 layout binds the positions the tests tap. An unbound position makes
        // findViewHolderForAdapterPosition return null, and the !! then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 2000)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // Runs the main-thread work the click posted, so its started activity or dialog exists
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Removes and returns the oldest recorded start, so each call after a tap sees that tap's
     * intent.
     */
    private fun next(activity: MainActivity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun loggedOutRowsGoToLoginAndLoggedInRowsOpenTheirScreens() {
        val out = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(out.getString(R.string.unlogin), drawer(out).findViewById<TextView>(R.id.tv_user).text.toString())
        row(out, 0)
        // When logged out, the start of the login screen can come later than the click, so it is
        // polled for.
        waitUntil { shadowOf(out).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, next(out).component?.className)

        TestBackend.login("13640400001")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The phone 13640400001 shows as its first three and last four digits with four asterisks
        // between.
        assertEquals("136****0001", drawer(activity).findViewById<TextView>(R.id.tv_user).text.toString())
        row(activity, 0)
        assertEquals(MyOrderListActivity::class.java.name, next(activity).component?.className)
        row(activity, 1)
        assertEquals(UserWalletActivity::class.java.name, next(activity).component?.className)
        row(activity, 2)
        assertEquals(MyCouponListActivity::class.java.name, next(activity).component?.className)
        row(activity, 5)
        assertEquals(SettingActivity::class.java.name, next(activity).component?.className)
        // The service phone is saved to Store before row 4 is tapped. The dial intent's tel: data
        // must match it.
        Store.instance.saveServicePhone(server.settings.serviceTel)
        row(activity, 4)
        val dial = next(activity)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + server.settings.serviceTel, dial.dataString)
    }

    @Test
    fun inviteOpensTheShareSheet() {
        TestBackend.login("13640400002")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        drawer(activity).findViewById<View>(R.id.iv_invite).performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        // The share sheet's list offers three entries.
        assertEquals(3, (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView().adapter!!.itemCount)
    }

    @Test
    fun birthdayIsPickedSavedAndShown() {
        val phone = "13640400003"
        TestBackend.login(phone)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = drawer(activity).findViewById<RecyclerView>(R.id.recycler_view)
        // Row 3 holds the birthday, which shows the empty_write placeholder before one is chosen.
        assertEquals(activity.getString(R.string.empty_write), (list.adapter as UserFragment.UserAdapter).data[3].content)
        row(activity, 3)
        val year = activity.findViewById<WheelView>(R.id.year)
        // Index 0 of the year wheel is 1940 here, so 1990 is index 50.
        year.currentItem = 1990 - 1940
        activity.findViewById<View>(R.id.tvFinish).performClick()
        // Saving is asynchronous. The wait ends when Store holds the new birthday, and the backend
        // and the row's "1990年…" text are then checked against it.
        waitUntil { Store.instance.user?.birthday?.startsWith("1990-") == true }
        assertEquals(Store.instance.user!!.birthday, server.backend.userByPhone(phone)!!.birthday)
        assertEquals(true, (list.adapter as UserFragment.UserAdapter).data[3].content.startsWith("1990年"))
    }
}
