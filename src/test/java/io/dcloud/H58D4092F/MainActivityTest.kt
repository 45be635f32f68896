/*
 * Tests MainActivity's home-screen behaviour under Robolectric. A test may log in a user through
 * TestBackend, then starts the screen with home(), taps views with click(), answers result screens
 * with forResult and answer, and uses waitUntil for asynchronous work to land. setUp clears Store
 * and grants location and phone-state permissions. tearDown restores the server settings and
 * stored scale that tests change, then closes windows. The server and Store outlive each test, so
 * each test logs in with its own phone number.
 */
package io.dcloud.H58D4092F

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import cn.jpush.android.api.JPushInterface
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.contrarywind.view.WheelView
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.cardetail.AskHelpActivity
import io.dcloud.H58D4092F.cardetail.ConfirmTripsActivity
import io.dcloud.H58D4092F.cardetail.DirverReceiveOrderActivity
import io.dcloud.H58D4092F.cardetail.WaitDriverActivity
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.search.SelectCityActivity
import io.dcloud.H58D4092F.search.SelectDestinationActivity
import io.dcloud.H58D4092F.user.MyCouponListActivity
import io.dcloud.H58D4092F.user.MySignActivity
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H5B788FC4.bean.ConfirmTripsBean
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The home screen's jobs, run through MainActivity against the backend and the AMap stand-ins. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        // The bare expression only reads server, so whatever its getter sets up happens before the
        // test runs; the value itself is discarded.
        server
        // Drops any stored login, user and cached setting so nothing carries over from an earlier
        // test; tests that need a user log in after this.
        Store.instance.run {
            clearToken(); clearUser(); clearSetting(); setFirstStart(false); saveAnnunciate("")
        }
        // Granted before any screen starts, since home() waits for a location fix to name the
        // pickup point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    @After
    fun tearDown() {
        // Puts back the defaults that the update, wait-time and announcement tests change on the
        // shared server.
        server.settings.appVersionCode = 20508
        server.settings.freeWaitSeconds = 300
        server.settings.cashBackScale = 0.05f
        // the stored scale outlives the test, and the sign page shows it
        Store.instance.saveCashBackScale(5)
        // Bugly, which the home screen starts, ends the process on an uncaught exception: the test JVM keeps its own
        Thread.setDefaultUncaughtExceptionHandler(null)
        // Runs last, after the exception handler is reset.
        closeWindows()
    }

    /**
     * Reads the toast_tv text from the custom toast layout, and falls back to the plain toast text
     * when the toast has no such view.
     */
    private fun lastToast(): String? = ShadowToast.getLatestToast()?.let { t: Toast ->
        t.view?.findViewById<TextView>(R.id.toast_tv)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    /**
     * Time of the last tap on each view, kept so that a repeated tap on the same view can wait out
     * its guard.
     */
    private val lastTaps = HashMap<View, Long>()

    /** Taps a view once the queued work has run and clickWithTrigger's 700 ms guard (wall clock) has passed. */
    private fun click(v: View) {
        // Runs the queued main-thread work first, so the view is in the state the previous step
        // left it in.
        shadowOf(Looper.getMainLooper()).idle()
        // Example: a view tapped 300 ms ago makes this sleep 410 ms; one tapped 800 ms ago gives
        // max(0, -90) = 0. The 710 keeps a 10 ms margin over the 700 ms guard.
        lastTaps[v]?.let { Thread.sleep(maxOf(0L, 710 - (System.currentTimeMillis() - it))) }
        v.performClick()
        lastTaps[v] = System.currentTimeMillis()
    }

    /** The screen started for a result (also taken off the plain list of started screens). */
    private fun forResult(activity: Activity) =
        shadowOf(activity).nextStartedActivityForResult.also { shadowOf(activity).nextStartedActivity }

    /**
     * Reads a TextView's current text as a String; it throws if the id is not in the layout.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Scopes the lookup to the comm_title view, so an id like tv_title resolves inside the title
     * bar and not to some other match in the layout.
     */
    private fun Activity.title(id: Int): View = findViewById<View>(R.id.comm_title).findViewById(id)

    /** Starts the home screen and waits for the first fix to name the pickup point. */
    private fun home(): MainActivity {
        // setup() drives the activity through create, start and resume before the wait.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { activity.text(R.id.tv_start).isNotEmpty() }
        return activity
    }

    /** Runs the drawer's slide to its end: it advances on drawing, which the test host does not do by itself. */
    private fun settled(drawer: DrawerLayout): DrawerLayout {
        // 20 steps of 50 ms give one second of looper time. computeScroll after each step moves
        // the drawer's slide on, because nothing draws it here.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            drawer.computeScroll()
        }
        return drawer
    }

    /**
     * Uses the title for the name, snippet and type fields, and puts every point in the same
     * district.
     */
    private fun poi(title: String, lat: Double, lng: Double) =
        PoiItem(title, LatLonPoint(lat, lng), title, title).apply { adName = "宣州区" }

    /**
     * Delivers RESULT_OK with the given data to the activity's result handler for the given
     * request.
     */
    private fun answer(activity: Activity, request: Intent, data: Intent) =
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data)

    @Test
    fun locatesThenPanningPicksANewPickupAndRecentreReturns() {
        val activity = home()
        // The first fix names the pickup point and puts the district after the dot in the title.
        assertEquals("宣城市人民政府", activity.text(R.id.tv_start))
        assertTrue((activity.title(R.id.tv_title) as TextView).text.toString().endsWith("·宣州区"))
        val map = activity.findViewById<MapView>(R.id.map_view)
        // Screen points for the target coordinate and for the current camera centre; the drag
        // moves one onto the other.
        val from = map.map.projection.toScreenLocation(LatLng(30.933510, 118.757020))
        val to = map.map.projection.toScreenLocation(map.map.cameraPosition.target)
        val t = SystemClock.uptimeMillis()
        // Down, two moves and up, 50 ms apart. This drags the given coordinate to the camera
        // centre, and the pickup name then follows the new centre.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x.toFloat(), from.y.toFloat(), 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from.x + to.x) / 2f, (from.y + to.y) / 2f, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to.x.toFloat(), to.y.toFloat(), 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to.x.toFloat(), to.y.toFloat(), 0))
        waitUntil { activity.text(R.id.tv_start) == "宣城市博物馆" }

        click(activity.findViewById(R.id.iv_mine_location))
        // One second of looper time lets the recentring camera move finish before the old name is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil { activity.text(R.id.tv_start) == "宣城市人民政府" }
    }

    @Test
    fun announcementSafetyNoticesAndConfigBannersAreShownForTheArea() {
        TestBackend.login("13630300001")
        // The screen should show this scale as "10%"; tearDown sets it back to 0.05.
        server.settings.cashBackScale = 0.1f
        val activity = home()
        waitUntil { activity.findViewById<View>(R.id.ll_annunciate).visibility == View.VISIBLE }
        assertEquals(server.settings.announcements[0], activity.text(R.id.tv_annunciate))
        // Waits for every safety notice from the server to be stored.
        waitUntil { Store.instance.getNoticeSafe()?.size == server.settings.safetyNotices.size }
        waitUntil { Store.instance.setting != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.linear_view).visibility)
        assertEquals(server.settings.serviceTel, Store.instance.getServicePhone())
        // A config request left running by an earlier test's screen may have cached its setting first, and a cached
        // setting is not asked for again: drop it, so that the next location fix asks the server again
        waitUntil {
            // Each failed round drops the cached setting and runs two seconds of looper time, so
            // that the next fix fetches the scale again.
            if (Store.instance.getCashBackScale() != "10%") {
                Store.instance.clearSetting()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            }
            Store.instance.getCashBackScale() == "10%"
        }

        click(activity.findViewById(R.id.ll_annunciate))
        // Tapping the banner reads the announcement aloud.
        assertEquals(server.settings.announcements[0], shadowOf(activityTts(activity)).lastSpokenText)
    }

    /**
     * Reads the private mTextToSpeech field by reflection; renaming that field breaks this test.
     */
    private fun activityTts(activity: MainActivity): android.speech.tts.TextToSpeech =
        MainActivity::class.java.getDeclaredField("mTextToSpeech").apply { isAccessible = true }.get(activity)
                as android.speech.tts.TextToSpeech

    @Test
    fun startAndDestinationPickersLeadToTripConfirmation() {
        TestBackend.login("13630300002")
        val activity = home()
        click(activity.findViewById(R.id.tv_start))
        // Tapping the start opens the destination picker for a result with request code 1002; the
        // end uses 1003.
        val start = forResult(activity)
        assertEquals(SelectDestinationActivity::class.java.name, start.intent.component?.className)
        assertEquals(1002, start.requestCode)
        answer(activity, start.intent, Intent().putExtra("select_poiitem", poi("宣城站", 30.961185, 118.746293)))
        waitUntil { activity.text(R.id.tv_start) == "宣城站" }

        click(activity.findViewById(R.id.tv_end))
        val end = forResult(activity)
        assertEquals(1003, end.requestCode)
        answer(activity, end.intent, Intent().putExtra("select_poiitem", poi("宣城万达广场", 30.925806, 118.767023)))
        // Choosing the end starts the confirm screen straight away, carrying the start and end
        // names and the end point.
        val confirm = shadowOf(activity).nextStartedActivity
        assertEquals(ConfirmTripsActivity::class.java.name, confirm.component?.className)
        assertEquals("宣城站", confirm.getStringExtra("start_place"))
        assertEquals("宣城万达广场", confirm.getStringExtra("end_place"))
        // Compared within 1e-6 degrees.
        assertEquals(30.925806, confirm.getParcelableExtra<LatLonPoint>("end_point")!!.latitude, 1e-6)
        // Order type 0 here; the tests below expect 1 when ordering for someone else and 2 for a
        // reservation.
        assertEquals(0, confirm.getIntExtra("order_type", -1))
    }

    @Test
    fun aDestinationEqualToTheStartIsRefused() {
        TestBackend.login("13630300003")
        val activity = home()
        click(activity.findViewById(R.id.tv_end))
        val end = forResult(activity)
        // The chosen name equals the current pickup name, so the choice is refused.
        answer(activity, end.intent, Intent().putExtra("select_poiitem", poi("宣城市人民政府", 30.940318, 118.758692)))
        assertEquals("目的地与起点不能相同~", lastToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        // The end stays empty, and the confirm screen is not started.
        assertEquals("", activity.text(R.id.tv_end))
    }

    @Test
    fun orderForSomeoneElseTakesThePassengersPhone() {
        TestBackend.login("13630300004")
        val activity = home()
        click(activity.findViewById(R.id.tv_ask))
        // Selecting the tab switches the shared field's hint to ask for a phone number.
        assertTrue(activity.findViewById<View>(R.id.tv_ask).isSelected)
        assertEquals(activity.getString(R.string.input_ask_phone), activity.findViewById<TextView>(R.id.tv_ask_help).hint)
        click(activity.findViewById(R.id.tv_ask_help))
        val ask = forResult(activity)
        assertEquals(AskHelpActivity::class.java.name, ask.intent.component?.className)
        // The phone is collected with request code 103.
        assertEquals(103, ask.requestCode)
        answer(activity, ask.intent, Intent().putExtra("address_phone", "13900001111"))
        assertEquals("13900001111", activity.text(R.id.tv_ask_help))

        click(activity.findViewById(R.id.tv_end))
        val end = forResult(activity)
        answer(activity, end.intent, Intent().putExtra("select_poiitem", poi("宣城站", 30.961185, 118.746293)))
        val confirm = shadowOf(activity).nextStartedActivity
        // The passenger phone goes to the confirm screen as ask_phone, with order type 1.
        assertEquals("13900001111", confirm.getStringExtra("ask_phone"))
        assertEquals(1, confirm.getIntExtra("order_type", -1))
    }

    @Test
    fun reservationRefusesLessThanTwentyMinutesThenCarriesTheTime() {
        TestBackend.login("13630300005")
        val activity = home()
        click(activity.findViewById(R.id.tv_subscribe))
        // The reservation tab reuses the same field, now asking for a time.
        assertEquals(activity.getString(R.string.input_subs_time), activity.findViewById<TextView>(R.id.tv_ask_help).hint)
        click(activity.findViewById(R.id.tv_ask_help))
        // The lowest choice is now + 20 min to the second; confirming it a moment later is too early.
        click(activity.findViewById(R.id.tvFinish))
        assertEquals("请选择正确的用车时间，不得少于20分钟！", lastToast())
        assertEquals("", activity.text(R.id.tv_ask_help))

        // The latest day and time the wheels offer, kept within the picker's 24 hours.
        for ((id, last) in listOf(R.id.month to 11, R.id.day to 30, R.id.hour to 23, R.id.min to 59)) {
            activity.findViewById<WheelView>(id).currentItem = last
        }
        click(activity.findViewById(R.id.tvFinish))
        // The field shows the chosen time as month, day, hour and minute.
        assertTrue(activity.text(R.id.tv_ask_help).matches(Regex("\\d\\d月\\d\\d日 \\d\\d:\\d\\d")))

        click(activity.findViewById(R.id.tv_end))
        val end = forResult(activity)
        answer(activity, end.intent, Intent().putExtra("select_poiitem", poi("宣城站", 30.961185, 118.746293)))
        val confirm = shadowOf(activity).nextStartedActivity
        assertEquals(2, confirm.getIntExtra("order_type", -1))
        // The confirm screen gets the full date and time, down to the second.
        assertTrue(confirm.getStringExtra("subscribe_time")!!.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))
    }

    @Test
    fun oneTapOrderPublishesAndWaitsForADriverButNeedsAStartPlace() {
        val phone = "13630300006"
        TestBackend.login(phone)
        val activity = home()
        // Clearing the field makes it look as if no pickup was chosen.
        activity.findViewById<TextView>(R.id.tv_start).text = ""
        click(activity.findViewById(R.id.iv_one_key))
        // Without a start place, the one-tap order is refused with a toast and no screen opens.
        assertEquals(activity.getString(R.string.selecte_start_place), lastToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<TextView>(R.id.tv_start).text = "宣城市人民政府"
        click(activity.findViewById(R.id.iv_one_key))
        // The order is published on the server first, so the test waits for the screen to start.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val wait = shadowOf(activity).nextStartedActivity
        assertEquals(WaitDriverActivity::class.java.name, wait.component?.className)
        val orderId = wait.getStringExtra("order_id")!!
        // A freshly published order has status 0 on the server.
        assertEquals(0, server.orderStatus(orderId))
        assertEquals("宣城市人民政府", server.order(orderId)!!["startPlace"])
    }

    /**
     * Publishes an order straight through the API, blocking until done, and returns the new order
     * id from data.
     */
    private fun publish(place: String): String = runBlocking {
        SjsdApi.fastSjsdService!!.orderPublishAsync(
            hashMapOf(
                "startPlace" to place, "endPlace" to "宣城站", "startLatitude" to "30.940318",
                "startLongitude" to "118.758692", "endLatitude" to "30.961185", "endLongitude" to "118.746293"
            )
        ).await().data!!
    }

    @Test
    fun anUnfinishedOrderIsResumedOnItsScreen() {
        TestBackend.login("13630300007")
        val orderId = publish("宣城市人民政府")
        // A screen started while the user has a published order moves on to the waiting screen by
        // itself, marked as coming from home.
        val waiting = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { shadowOf(waiting).peekNextStartedActivity() != null }
        val wait = shadowOf(waiting).nextStartedActivity
        assertEquals(WaitDriverActivity::class.java.name, wait.component?.className)
        assertEquals(orderId, wait.getStringExtra("order_id"))
        assertTrue(wait.getBooleanExtra("isFormMain", false))

        // Once a driver accepts, a new home screen opens the accepted-order screen for the same
        // order.
        server.driverAccept(orderId)
        val accepted = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { shadowOf(accepted).peekNextStartedActivity() != null }
        val driver = shadowOf(accepted).nextStartedActivity
        assertEquals(DirverReceiveOrderActivity::class.java.name, driver.component?.className)
        assertEquals(orderId, driver.getStringExtra("order_id"))
    }

    @Test
    fun designatedDriverBannerCancelsAfterConfirmation() {
        val phone = "13630300008"
        TestBackend.login(phone)
        // Creates a designated-driver order before the screen starts, so the banner has something
        // to show.
        runBlocking { SjsdApi.fastSjsdService!!.orderAgent(startPlace = "宣城市人民政府").await() }
        val activity = home()
        waitUntil { activity.findViewById<View>(R.id.stv_order).visibility == View.VISIBLE }
        click(activity.findViewById(R.id.stv_order))
        // The first dialog's continue button leads to a second prompt that confirms the cancel.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue))
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("确定取消代驾订单吗?", prompt.findViewById<TextView>(R.id.tv_title).text.toString())
        click(prompt.findViewById(R.id.btn_confirm))
        waitUntil { activity.findViewById<View>(R.id.stv_order).visibility != View.VISIBLE }
        assertEquals("取消代驾订单成功", lastToast())
        // The server confirms that no designated-driver order is left.
        assertTrue(runBlocking { SjsdApi.fastSjsdService!!.orderAgentDetail().await().data!!.isEmpty() })
    }

    @Test
    fun aDesignatedDriverOrderIsSentFromTheConfirmScreenAndShowsOnHome() {
        val phone = "13630300014"
        TestBackend.login(phone)
        // The controller is kept so the screen can be paused and resumed later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        waitUntil { activity.text(R.id.tv_start).isNotEmpty() }
        // Switches the home screen to the driving tab, as in the event test below.
        BusProvider.getInstance().post("changeTabToDrive")
        click(activity.findViewById(R.id.tv_ask_help))
        answer(activity, forResult(activity).intent, Intent().putExtra("address_phone", "13900002222"))
        click(activity.findViewById(R.id.tv_end))
        answer(activity, forResult(activity).intent, Intent().putExtra("select_poiitem", poi("宣城站", 30.961185, 118.746293)))
        val request = shadowOf(activity).nextStartedActivity
        // Builds a fresh confirm screen from the same request each time it is called, and sends
        // from it.
        fun sendFromConfirm(): ConfirmTripsActivity {
            val confirm = Robolectric.buildActivity(ConfirmTripsActivity::class.java, request).setup().get()
            assertEquals(activity.getString(R.string.send_order), confirm.text(R.id.tv_call_car))
            click(confirm.findViewById(R.id.tv_call_car))
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue))
            return confirm
        }
        val confirm = sendFromConfirm()
        waitUntil { confirm.isFinishing }
        // single() also checks that exactly one designated-driver order exists for the user.
        val order = server.backend.agentList(server.backend.userByPhone(phone)!!, true).single()
        assertEquals(listOf(phone, "13900002222", "宣城市人民政府", "宣城站"),
            listOf(order["phone"], order["passengerPhone"], order["startPlace"], order["endPlace"]))
        // Pausing and resuming makes the home screen check again, after which the banner appears.
        controller.pause().resume()
        waitUntil { activity.findViewById<View>(R.id.stv_order).visibility == View.VISIBLE }

        // a second one is refused with the server's message, and the screen stays
        val again = sendFromConfirm()
        waitUntil { lastToast() == "您已有进行中的代驾订单" }
        assertFalse(again.isFinishing)
    }

    @Test
    fun theSelectedTabsAreDrawnApartFromTheOthers() {
        val activity = home()
        // background.current takes the drawable for the view's present state, so the colour
        // follows selection.
        fun line(id: Int) = (activity.findViewById<View>(id).background.current as ColorDrawable).color
        fun colour(id: Int) = activity.findViewById<TextView>(id).currentTextColor
        assertNotEquals(line(R.id.view_fast), line(R.id.view_special))
        assertNotEquals(colour(R.id.tv_fast_car), colour(R.id.tv_special_car))
        assertNotEquals(colour(R.id.tv_now), colour(R.id.tv_ask))
        click(activity.findViewById(R.id.tv_ask))
        // After tv_ask is tapped, it takes the selected colour and tv_now takes the unselected
        // one.
        assertEquals(colour(R.id.tv_fast_car), colour(R.id.tv_ask))
        assertEquals(colour(R.id.tv_special_car), colour(R.id.tv_now))
    }

    @Test
    fun designatedDriverTabOpensTheDriverAppOrAsksToInstallIt() {
        val activity = home()
        click(activity.findViewById(R.id.ll_special_car))
        assertEquals("确定跳转到谁叫代驾APP吗?", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm))
        assertEquals("请去应用市场下载最新的谁叫代驾APP", lastToast())

        // With a package of that name installed, confirming launches it instead of showing the
        // toast.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.sjsd.driving.passenger" })
        click(activity.findViewById(R.id.ll_special_car))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm))
        assertEquals("com.sjsd.driving.passenger", shadowOf(activity).nextStartedActivity.component?.packageName)
    }

    @Test
    fun titleChoosesTheCityAndTheMapMovesThere() {
        TestBackend.login("13630300009")
        val activity = home()
        click(activity.title(R.id.tv_title))
        val city = forResult(activity)
        assertEquals(SelectCityActivity::class.java.name, city.intent.component?.className)
        // The city picker uses request code 1001.
        assertEquals(1001, city.requestCode)
        answer(activity, city.intent, Intent().putExtra("select_city", "成都市"))
        // The chosen city moves the map, and the title then names a district there.
        waitUntil { (activity.title(R.id.tv_title) as TextView).text.toString().endsWith("·武侯区") }
        // The district is not one the service is open in.
        assertEquals("暂未开通", activity.findViewById<MapView>(R.id.map_view).findViewById<TextView>(R.id.info_content).text)
    }

    @Test
    fun titleIconsOpenCouponsAndTheDrawer() {
        TestBackend.login("13630300010")
        val activity = home()
        // iv_rigth is the id as it stands in the layout.
        click(activity.title(R.id.iv_rigth))
        assertEquals(MyCouponListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        click(activity.title(R.id.iv_left))
        assertTrue(settled(activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START))
    }

    @Test
    fun redPacketOpensTheSignInScreen() {
        TestBackend.login("13630300011")
        val activity = home()
        // Waits for the cached setting, which supplies the activityTips extra that the sign screen
        // receives.
        waitUntil { Store.instance.setting != null }
        click(activity.findViewById(R.id.iv_sign))
        // The red-packet dialog's own iv_sign button opens the sign screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_sign))
        val sign = shadowOf(activity).nextStartedActivity
        assertEquals(MySignActivity::class.java.name, sign.component?.className)
        assertEquals(server.settings.activityTips, sign.getStringExtra("activityTips"))
    }

    @Test
    fun onResumeRefreshesTheWaitTimeAndTheUser() {
        // 240 differs from the 300 restored in tearDown, so the wait only passes once the server's
        // value is fetched.
        server.settings.freeWaitSeconds = 240
        TestBackend.login("13630300012")
        // A birthday changed only on the device is overwritten once the user is fetched again on
        // resume.
        Store.instance.user = Store.instance.user!!.copy(birthday = "2000-01-01")
        home()
        waitUntil { Store.instance.getWaitDuration() == 240 && Store.instance.user?.birthday != "2000-01-01" }
    }

    @Test
    fun aNewerVersionOffersTheUpdateAndTriesTheDownload() {
        // One above the code restored in tearDown, so an update is offered.
        server.settings.appVersionCode = 20509
        val activity = home()
        waitUntil { ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(R.id.tv_version)?.text == "V2.5.8" } }
        val update = ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.tv_version) != null }
        // the stand-in's version is not forced, so it can be put off
        assertEquals(View.VISIBLE, update.findViewById<View>(R.id.tv_no_update).visibility)
        click(update.findViewById(R.id.tv_uptate))
        val download = ShadowDialog.getLatestDialog()
        assertTrue(download.findViewById<View>(R.id.progress_bar) != null)
        // The stand-in serves no package, so the download ends with its failure message.
        waitUntil { lastToast() == "下载错误" }
        // The download dialog closes after the failure.
        assertFalse(activity.downLoadDialog!!.isShowing)
    }

    @Test
    fun anInviteCodeOnTheClipboardIsKept() {
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The test expects only the value after passengerId= to be stored as the inviter id.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "passengerId=4242"))
        home()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("4242", Store.instance.getInvitePassengerId())
    }

    @Test
    fun theShareActivityOffersWechatAndReportsItsResult() {
        val activity = home()
        // The share dialog opens without any tap.
        waitUntil { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.iv_share) != null } }
        click(ShadowDialog.getShownDialogs().first { it.findViewById<View>(R.id.iv_share) != null }.findViewById(R.id.iv_share))
        val sheet = ShadowDialog.getLatestDialog() as MaterialDialog
        val list = sheet.getRecyclerView()
        // Measuring and laying out the list makes it bind its rows; without this,
        // findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The first share target is tapped; sharing fails here, and the screen stays open.
        waitUntil { lastToast() == "分享失败~" }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pushAliasIsTheUserIdAfterStart() {
        val phone = "13630300013"
        TestBackend.login(phone)
        home()
        // Eleven seconds of looper time let delayed start-up work, such as setting the push alias,
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // Reads the push library's static alias field by reflection.
        val alias = JPushInterface::class.java.getDeclaredField("alias").apply { isAccessible = true }.get(null)
        assertEquals(server.userIdOf(phone), alias)
    }

    @Test
    fun backTwiceQuicklyExits() {
        val activity = home()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press only shows a toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // A second press straight after it finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eventsFromOtherScreensSwitchTabsClearTextAndCloseTheDrawer() {
        val activity = home()
        activity.findViewById<TextView>(R.id.tv_end).text = "宣城站"
        // The driving-tab event shows tv_drive and selects the tv_special_car tab.
        BusProvider.getInstance().post("changeTabToDrive")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_drive).visibility)
        assertTrue(activity.findViewById<View>(R.id.tv_special_car).isSelected)
        BusProvider.getInstance().post("clearMainActivityText")
        assertEquals("", activity.text(R.id.tv_end))
        // Opened without animation, so the drawer is open at once.
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START, false)
        // A ConfirmTripsBean event closes the drawer; settled runs the closing slide to its end.
        BusProvider.getInstance().post(ConfirmTripsBean(-1))
        assertFalse(settled(activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START))
    }
}
