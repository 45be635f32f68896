package io.dcloud.H58D4092F.cardetail

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.services.core.LatLonPoint
import com.skateboard.zxinglib.CaptureActivity
import coil.Coil
import coil.drawable.CrossfadeDrawable
import coil.util.CoilContentProvider
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.bean.OrderResponseMessage
import io.dcloud.H58D4092F.bean.ResponseEvent
import io.dcloud.H58D4092F.manager.WebSocketManager
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.user.MyOrderDetailActivity
import io.dcloud.H58D4092F.util.PlayLocalAudioUtil
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H58D4092F.webservice.SjsdPassengerServiceNew
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import server.DriverProfile
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** The ride screens against the backend stand-in, whose driver control pushes through the websocket. */
@RunWith(RobolectricTestRunner::class)
class RideTest {

    /**
     * A getter and not a stored value, because Robolectric creates a new application for each
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The controllers of every screen opened through open, which tearDown destroys.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    /**
     * Set by connect and destroyed in tearDown; it stays null in tests that never connect.
     */
    private var service: ServiceController<SjsdPassengerServiceNew>? = null

    @Before
    fun setUp() {
        // the phone creates the manifest's providers at start; Robolectric leaves it to the test
        Robolectric.setupContentProvider(CoilContentProvider::class.java, "io.dcloud.H58D4092F.coil")
        // the media player stand-in names an asset's descriptor by its place in the package (see sound())
        DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
        // Every data source reports a duration of 1000 ms and no preparation delay, so the player
        // can prepare without real audio.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The server lives for the whole process, so the driver is added only on the first test
        // that runs.
        if (server.settings.drivers.none { it.id == DRIVER }) {
            server.settings.drivers += DriverProfile(DRIVER, "赵国强", "13800000901", "皖P·Z9001", "蓝色", "比亚迪秦", "4.7", "avatar/d001.png")
        }
        // the platform settings the home screen loads first (picture host of the driver's avatar)
        Store.instance.setting = runBlocking { SjsdApi.getFastSjsdService()!!.querySettingForAppAsync().await().data }
    }

    @After
    fun tearDown() {
        // frees the test driver for the next test
        for (o in server.backend.allOrders(null).filter { it.driverId == DRIVER }) {
            // Orders at status 3 or below are cancelled and later ones finished; for example an
            // accepted order (2) is cancelled, while one under way (4) is finished. runCatching
            // keeps one refused call from stopping the cleanup.
            runCatching { if (o.status <= 3) server.driverCancel(o.id) else server.driverFinish(o.id) }
        }
        // runCatching is used because a screen may already have finished or been destroyed by the
        // test.
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        service?.destroy()
        // The websocket manager is a singleton, so a socket left open here would carry into the
        // next test.
        WebSocketManager.getInstance().close()
        // Undoes the short wait that waitingCountsDownToTheNoDriverDialog sets.
        server.settings.waitReceiveSeconds = 300
        // Removes the scan text that faceToFaceScanGivesTheDriverAndRefusesOtherCodes sets.
        System.clearProperty(CaptureActivity.PROPERTY)
        closeWindows()
    }

    /**
     * Recording the controller before setup lets tearDown destroy the screen even when setup
     * throws.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).also { screens += it }.setup().get()

    /** Waits for the app to start an activity the intent matches and returns that intent. */
    private fun started(matches: (Intent) -> Boolean): Intent {
        // Each attempt drains the application's queue of started intents until one matches or the
        // queue is empty. Intents that do not match are dropped, so a later call cannot find them.
        var found: Intent? = null
        waitUntil {
            found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(matches)
            found != null
        }
        return found!!
    }

    private fun started(cls: Class<*>) = started { it.component?.className == cls.name }

    /**
     * The trip runs between two fixed points, with order type 0 for an immediate call and 2 for a
     * reservation.
     */
    private fun trip(orderType: Int = 0) = Intent(app, ConfirmTripsActivity::class.java)
        .putExtra("start_point", LatLonPoint(30.961185, 118.746293)).putExtra("start_place", "宣城站")
        .putExtra("end_point", LatLonPoint(30.940318, 118.758692)).putExtra("end_place", "宣城市人民政府")
        .putExtra("order_type", orderType).putExtra("car_type", 0)

    /** Waits for the estimate, confirms the trip and returns the intent of the waiting screen it opens. */
    private fun publish(confirm: ConfirmTripsActivity): Intent {
        // tv_money starts with "¥" only after the estimate has come back, so the call is placed
        // once a price is shown.
        waitUntil { confirm.findViewById<TextView>(R.id.tv_money).text.startsWith("¥") }
        confirm.findViewById<TextView>(R.id.tv_call_car).performClick()
        return started(WaitDriverActivity::class.java)
    }

    /** An order published straight through the API, with the fields the confirm screen sends. */
    private fun publishedOrder(): String = runBlocking {
        // Publishes without the confirm screen and returns the order id that the answer's data
        // holds.
        SjsdApi.getFastSjsdService()!!.orderPublishAsync(hashMapOf(
            "startPlace" to "宣城站", "startLatitude" to 30.961185, "startLongitude" to 118.746293,
            "endPlace" to "宣城市人民政府", "endLatitude" to 30.940318, "endLongitude" to 118.758692, "callType" to 0
        )).await().data!!
    }

    /** Starts the push service as the screens do, and waits for its websocket. */
    private fun connect(phone: String) {
        // Only create is run; the test then waits until the server counts a socket for this phone,
        // so a push sent afterwards cannot be missed.
        service = Robolectric.buildService(SjsdPassengerServiceNew::class.java).create()
        waitUntil { server.connectedSockets(phone) > 0 }
    }

    /**
     * The message carries DRIVER's id, phone, plate, car and rating, with order status 2, matching
     * the values the driver profile in setUp gives.
     */
    private fun driverScreen(orderId: String) = Intent(app, DirverReceiveOrderActivity::class.java)
        .putExtra("order_id", orderId)
        .putExtra(OrderResponseMessage::class.java.simpleName, OrderResponseMessage(
            null, "118.746293", "30.961185", "118.758692", "30.940318", "avatar/d001.png", "皖P·Z9001", "蓝色",
            "比亚迪秦", "赵师傅", "4.7", "13800000901", DRIVER, 2, "", ""))

    /**
     * Gives null when the screen has no such view.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    private fun dialogTitle(dialog: Dialog) = dialog.findViewById<TextView>(R.id.tv_title)?.text?.toString()

    /** Whether a dialog with this title has been shown (the resume's own dialog may come after it). */
    private fun shown(title: String) = ShadowDialog.getShownDialogs().any { dialogTitle(it) == title }

    /** Picks the reason in the open cancel dialog and confirms. */
    private fun chooseReason(reason: String) {
        // The reason rows share a parent with the dialog's title, so they are searched among that
        // parent's children.
        val dialog = ShadowDialog.getLatestDialog()
        val rows = dialog.findViewById<TextView>(R.id.tv_title).parent as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_reason)?.text == reason }.performClick()
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
    }

    /** The sound file the app last handed to its player. */
    private fun sound(): String? {
        // Each asset's descriptor is turned into the same "asset@offset" name that setUp's
        // transform gives, then compared with the player's source. The result is null when there
        // is no player or when none of the four files matches.
        val source = PlayLocalAudioUtil.player?.let { shadowOf(it).dataSource } ?: return null
        return listOf("recived.mp3", "carNear.mp3", "over.mp3", "removeOrder.mp3")
            .firstOrNull { DataSource.toDataSource("asset@" + app.assets.openFd(it).startOffset) == source }
    }

    /** The text of the latest toast, the custom success/error ones included. */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_tv)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

    @Test
    fun aRideRunsFromConfirmationToTheOrderDetail() {
        TestBackend.login("13577000001")
        val confirm = open(ConfirmTripsActivity::class.java, trip())
        val waitIntent = publish(confirm)
        // The distance appears together with the estimate.
        assertFalse(text(confirm, R.id.tv_distance).isNullOrEmpty())
        val orderId = waitIntent.getStringExtra("order_id")!!
        // Checks that the start place sent by the screen reached the server's order unchanged.
        assertEquals("宣城站", server.order(orderId)!!["startPlace"])

        // Connecting before the waiting screen opens means the accept push has a socket to arrive
        // on.
        connect("13577000001")
        open(WaitDriverActivity::class.java, waitIntent)
        server.driverAccept(orderId, DRIVER)
        val driverIntent = started(DirverReceiveOrderActivity::class.java)
        val message = driverIntent.getSerializableExtra(OrderResponseMessage::class.java.simpleName) as OrderResponseMessage
        assertEquals("赵师傅", message.driverName)
        // the screen's own status check may open the driver screen before the accept push plays its sound
        waitUntil { sound() == "recived.mp3" }
        // Waits until the server has no pending push left for this user, so the driver screen
        // opened next is not sent the accept again.
        waitUntil { server.push.pendingCount(server.userIdOf("13577000001")!!) == 0 }

        val driver = open(DirverReceiveOrderActivity::class.java, driverIntent)
        assertEquals("皖P·Z9001", text(driver, R.id.tv_license_number))
        // The driver's new position arrives as a push, and the screen shows how far away the
        // driver is.
        server.driverMove(orderId, 30.97, 118.75)
        waitUntil { text(driver, R.id.tv_cost_distance)?.startsWith("距您") == true }
        server.driverArrive(orderId)
        // Each driver step changes the screen's title; arriving also plays the near sound.
        waitUntil { text(driver, R.id.tv_driver_title) == driver.getString(R.string.order_title2) }
        assertEquals("carNear.mp3", sound())
        server.driverStart(orderId)
        waitUntil { text(driver, R.id.tv_driver_title) == driver.getString(R.string.order_title3) }
        server.driverReach(orderId)
        waitUntil { text(driver, R.id.tv_driver_title) == driver.getString(R.string.order_title4) }
        assertEquals("over.mp3", sound())
        server.driverFinish(orderId)
        // Finishing the ride opens the order detail marked as paid and closes the driver screen.
        val detailIntent = started(MyOrderDetailActivity::class.java)
        assertTrue(detailIntent.getBooleanExtra("hasPay", false))
        assertTrue(driver.isFinishing)

        val detail = open(MyOrderDetailActivity::class.java, detailIntent)
        // The price shown must equal the totalAmount in the payment the server recorded for the
        // order.
        waitUntil { text(detail, R.id.tv_real_price) == (server.order(orderId)!!["payment"] as Map<*, *>)["totalAmount"] }
    }

    @Test
    fun theDriverScreenIsDrawnOnceTheAvatarHasFadedIn() {
        TestBackend.login("13577000012")
        // as on a fresh start: an avatar from the memory cache is shown without the crossfade
        Coil.loader().clearMemory()
        val orderId = publishedOrder()
        server.driverAccept(orderId, DRIVER)
        val driver = open(DirverReceiveOrderActivity::class.java, driverScreen(orderId))
        val avatar = driver.findViewById<ImageView>(R.id.iv_driver)
        // Waits until the avatar loads and its crossfade starts.
        waitUntil { avatar.drawable is CrossfadeDrawable }
        // Moves the main looper's clock 1 s ahead, which is enough for the fade to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val decor = driver.window.decorView
        decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
        // Drawing the screen once after that time completes the fade, so the drawable stops
        // running.
        assertFalse((avatar.drawable as CrossfadeDrawable).isRunning)
    }

    @Test
    fun aReservationSendsItsTime() {
        TestBackend.login("13577000002")
        // The reservation time is one hour (3,600,000 ms) ahead, formatted in the default time
        // zone.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() + 3_600_000))
        val orderId = publish(open(ConfirmTripsActivity::class.java, trip(orderType = 2).putExtra("subscribe_time", time)))
            .getStringExtra("order_id")!!
        assertEquals(time, server.order(orderId)!!["orderStartTime"])
        // A reservation is sent with isNow 0 and the exact time string that the intent carried.
        assertEquals(0, server.order(orderId)!!["isNow"])
    }

    @Test
    fun faceToFaceScanGivesTheDriverAndRefusesOtherCodes() {
        TestBackend.login("13577000003")
        // With camera permission granted, the face-to-face row starts CaptureActivity directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val confirm = open(ConfirmTripsActivity::class.java, trip())
        waitUntil { confirm.findViewById<TextView>(R.id.tv_money).text.startsWith("¥") }
        fun scan(text: String) {
            // The text to scan is handed over through this property; whatever result the capture
            // screen sets is passed back to the confirm screen.
            System.setProperty(CaptureActivity.PROPERTY, text)
            confirm.findViewById<View>(R.id.ll_face_car).performClick()
            val request = started(CaptureActivity::class.java)
            val capture = Robolectric.buildActivity(CaptureActivity::class.java, request).setup().get()
            shadowOf(confirm).receiveResult(request, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        }
        // A code that is not in the app's form produces the error toast.
        scan("https://example.com/x")
        assertEquals("请扫描正确的二维码", toast())
        // The wrong code must not have started a waiting screen, and draining the queue here also
        // leaves it empty for the next scan.
        assertEquals(null, generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == WaitDriverActivity::class.java.name })

        Thread.sleep(800) // the row takes one tap in 700 ms
        // A code made of the "sjsd:" prefix and a driver id names that driver.
        scan("sjsd:$DRIVER")
        val orderId = started(WaitDriverActivity::class.java).getStringExtra("order_id")!!
        // Accepting with no driver given returns the driver that the scanned order was placed
        // with.
        assertEquals(DRIVER, server.driverAccept(orderId)["driverId"])
    }

    @Test
    fun waitingCountsDownToTheNoDriverDialog() {
        TestBackend.login("13577000004")
        // A one-second wait lets the countdown reach zero quickly.
        server.settings.waitReceiveSeconds = 1
        val waitIntent = publish(open(ConfirmTripsActivity::class.java, trip()))
        val wait = open(WaitDriverActivity::class.java, waitIntent)
        waitUntil { text(wait, R.id.tv_wait_time) == "0秒" }
        // The last shown dialog with that title is taken, because earlier dialogs remain in the
        // list.
        ShadowDialog.getShownDialogs().last { dialogTitle(it) == "附近暂时没有司机接单" }
            .findViewById<TextView>(R.id.btn_cancel).performClick()
        assertTrue(wait.isFinishing)
        // the timed-out order is closed, so it is not resumed and a new call goes through
        waitUntil { server.orderStatus(waitIntent.getStringExtra("order_id")!!) == 10 }
        server.settings.waitReceiveSeconds = 300
        // Publishing again only succeeds if the old order no longer counts as open.
        publish(open(ConfirmTripsActivity::class.java, trip()))
    }

    @Test
    fun cancellingWhileWaitingSendsTheChosenReason() {
        TestBackend.login("13577000005")
        // The cancel dialog lists the stored reasons.
        Store.instance.saveCancelOrderReason(listOf("行程有变，暂时不需要用车", "司机距离太远"))
        val waitIntent = publish(open(ConfirmTripsActivity::class.java, trip()))
        val wait = open(WaitDriverActivity::class.java, waitIntent)
        wait.findViewById<TextView>(R.id.tv_cancel_order).performClick()
        chooseReason("司机距离太远")
        val orderId = waitIntent.getStringExtra("order_id")!!
        // Status 9 is the state the cancel tests expect after the passenger cancels.
        waitUntil { server.orderStatus(orderId) == 9 }
        assertEquals("司机距离太远", server.order(orderId)!!["cancelReason"])
        waitUntil { wait.isFinishing }
    }

    @Test
    fun resumingTheWaitFollowsAnOrderTheDriverTookMeanwhile() {
        TestBackend.login("13577000006")
        val orderId = publishedOrder()
        server.driverAccept(orderId, DRIVER)
        // The driver accepted before the screen opened and no socket is connected, so only the
        // screen's own status check can find the accepted order.
        open(WaitDriverActivity::class.java, Intent(app, WaitDriverActivity::class.java).putExtra("order_id", orderId))
        val message = started(DirverReceiveOrderActivity::class.java)
            .getSerializableExtra(OrderResponseMessage::class.java.simpleName) as OrderResponseMessage
        assertEquals("赵师傅", message.driverName)
        assertEquals(DRIVER, message.driverId)
        assertEquals("4.7", message.grade)
        // The message is built from the server's order, with status 2 for accepted.
        assertEquals(2, message.orderStatus)
    }

    @Test
    fun aDriverCancelOfAnotherOrderIsIgnoredWhileWaiting() {
        TestBackend.login("13577000007")
        val orderId = publishedOrder()
        connect("13577000007")
        open(WaitDriverActivity::class.java, Intent(app, WaitDriverActivity::class.java).putExtra("order_id", orderId))
        server.driverAccept(orderId, DRIVER)
        started(DirverReceiveOrderActivity::class.java)
        // A driver-cancel push for a different order id is posted straight on the bus, and it must
        // not open the cancel dialog.
        BusProvider.instance.post(ResponseEvent(102, "{\"type\":-2,\"data\":{\"orderId\":\"another\"}}"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shown("司机已取消订单"))
        // A real cancel of this order does open the dialog, which shows that the push path works.
        server.driverCancel(orderId)
        waitUntil { shown("司机已取消订单") }
    }

    @Test
    fun theDriverCancelPushShowsItsDialogOnTheDriverScreen() {
        TestBackend.login("13577000011")
        val orderId = publishedOrder()
        server.driverAccept(orderId, DRIVER)
        connect("13577000011")
        open(DirverReceiveOrderActivity::class.java, driverScreen(orderId))
        server.driverCancel(orderId)
        waitUntil { shown("司机已取消订单") }
        // The cancel dialog is accompanied by the removal sound.
        assertEquals("removeOrder.mp3", sound())
    }

    @Test
    fun aStoppedPushServiceClosesItsSocket() {
        TestBackend.login("13577000013")
        connect("13577000013")
        // Destroying the service must close its socket on the server's side as well.
        service?.destroy()
        service = null
        waitUntil { server.connectedSockets("13577000013") == 0 }
    }

    @Test
    fun thePassengerCancelsBeforeThePickup() {
        TestBackend.login("13577000009")
        Store.instance.saveCancelOrderReason(listOf("行程有变，暂时不需要用车", "司机距离太远"))
        val orderId = publishedOrder()
        server.driverAccept(orderId, DRIVER)
        val driver = open(DirverReceiveOrderActivity::class.java, driverScreen(orderId))
        driver.findViewById<TextView>(R.id.tv_cancel).performClick()
        // confirmed without a choice: the first reason stands chosen
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_confirm).performClick()
        waitUntil { driver.isFinishing }
        // With no reason chosen, the first stored reason is sent along with the cancel.
        assertEquals(9, server.orderStatus(orderId))
        assertEquals("行程有变，暂时不需要用车", server.order(orderId)!!["cancelReason"])
    }

    @Test
    fun aRefusedCancelShowsTheServerMessage() {
        TestBackend.login("13577000008")
        Store.instance.saveCancelOrderReason(listOf("司机距离太远"))
        val orderId = publishedOrder()
        // a wait screen left open that hears no pushes is refused the same way
        val wait = open(WaitDriverActivity::class.java, Intent(app, WaitDriverActivity::class.java).putExtra("order_id", orderId))
        // Arriving and then starting moves the order past the point at which a cancel is still
        // allowed.
        server.driverAccept(orderId, DRIVER)
        val driver = open(DirverReceiveOrderActivity::class.java, driverScreen(orderId))
        server.driverArrive(orderId)
        server.driverStart(orderId)
        // Each screen is tried with its own cancel button.
        for ((screen, cancel) in listOf(driver to R.id.tv_cancel, wait to R.id.tv_cancel_order)) {
            // Resetting the toasts first ensures that the toast found belongs to this screen's
            // attempt.
            ShadowToast.reset()
            screen.findViewById<TextView>(cancel).performClick()
            chooseReason("司机距离太远")
            waitUntil { toast() == "行程已开始，无法取消" }
            // Because the server refused, the screen stays open.
            assertFalse(screen.isFinishing)
        }
        // Status 4 shows that neither attempt changed the order.
        assertEquals(4, server.orderStatus(orderId))
    }

    @Test
    fun aLocationFixBeforeTheFirstRouteKeepsTheDriverScreen() {
        TestBackend.login("13577000014")
        val orderId = publishedOrder()
        server.driverAccept(orderId, DRIVER)
        val driver = open(DirverReceiveOrderActivity::class.java, driverScreen(orderId))
        // two positions come in while the route from the first one is still being planned, then the device reports a fix
        for ((lat, lng) in listOf(30.97 to 118.75, 30.968 to 118.749)) {
            // A type 4 push carries the driver's position for this order.
            BusProvider.instance.post(ResponseEvent(102, "{\"type\":4,\"data\":{\"orderId\":\"$orderId\",\"latitude\":$lat,\"longitude\":$lng}}"))
        }
        driver.onMyLocationChange(Location("lbs").apply { latitude = 30.961; longitude = 118.746 })
        waitUntil { text(driver, R.id.tv_cost_distance)?.startsWith("距您") == true }
        // The screen must still be showing after the fix arrives, with the distance filled in.
        assertFalse(driver.isFinishing)
    }

    @Test
    fun theDriverScreenCallsTheDriverOrThePoliceAndShowsSafetyNotices() {
        TestBackend.login("13577000010")
        val orderId = publishedOrder()
        server.driverAccept(orderId, DRIVER)
        val driver = open(DirverReceiveOrderActivity::class.java, driverScreen(orderId))
        driver.findViewById<TextView>(R.id.tv_call).performClick()
        // Calling the driver dials the phone number from the driver's profile.
        assertEquals("tel:13800000901", started { it.action == Intent.ACTION_DIAL }.dataString)
        driver.findViewById<TextView>(R.id.tv_police).performClick()
        assertEquals("tel:110", started { it.action == Intent.ACTION_DIAL }.dataString)
        // The first safety notice shown is the first one in the server's settings.
        waitUntil { text(driver, R.id.stv_security) == server.settings.safetyNotices[0] }
    }

    @Test
    fun askHelpTakesATypedOrPickedPhoneAndReturnsAValidOneOnly() {
        // No login is needed, because this screen only returns a phone number.
        val ask = open(AskHelpActivity::class.java, Intent(app, AskHelpActivity::class.java).putExtra("carType", 0))
        assertEquals("欢迎使用代叫服务", text(ask, R.id.t_title))
        // The picked contact uri ends with id 7, which the first cursor also returns as the
        // contact's _ID.
        val contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")
        shadowOf(app.contentResolver).setCursor(contact, RoboCursor().apply {
            setColumnNames(listOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME))
            setResults(arrayOf(arrayOf("7", "张三")))
        })
        // Holds the contact's number with spaces in it; the screen strips them.
        shadowOf(app.contentResolver).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, RoboCursor().apply {
            setColumnNames(listOf(ContactsContract.CommonDataKinds.Phone.NUMBER))
            setResults(arrayOf(arrayOf("139 8765 4321")))
        })
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        ask.findViewById<View>(R.id.ll_address_book).performClick()
        // The pick intent is only recorded, so the test answers it with the contact uri.
        shadowOf(ask).receiveResult(started { it.action == Intent.ACTION_PICK }, Activity.RESULT_OK, Intent().setData(contact))
        assertEquals("13987654321", text(ask, R.id.et_ask_phone))
        // a contact with no number stored leaves the field as it was
        shadowOf(app.contentResolver).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, RoboCursor().apply {
            setColumnNames(listOf(ContactsContract.CommonDataKinds.Phone.NUMBER))
            // An empty phone cursor stands for a contact with no stored number.
            setResults(arrayOf<Array<Any>>())
        })
        Thread.sleep(800) // the row takes one tap in 700 ms
        ask.findViewById<View>(R.id.ll_address_book).performClick()
        shadowOf(ask).receiveResult(started { it.action == Intent.ACTION_PICK }, Activity.RESULT_OK, Intent().setData(contact))
        // The field still holds the number from the first pick.
        assertEquals("13987654321", text(ask, R.id.et_ask_phone))

        ask.findViewById<TextView>(R.id.et_ask_phone).text = "1234"
        // Four digits are not a valid phone number, so confirming shows the error toast and keeps
        // the screen open.
        ask.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals("手机号格式不正确", toast())
        assertFalse(ask.isFinishing)
        Thread.sleep(800) // confirm takes one tap in 700 ms
        ask.findViewById<TextView>(R.id.et_ask_phone).text = "138 1234 5678"
        ask.findViewById<TextView>(R.id.tv_confirm).performClick()
        // A valid number with spaces is returned in address_phone with the spaces removed.
        assertEquals(Activity.RESULT_OK, shadowOf(ask).resultCode)
        assertEquals("13812345678", shadowOf(ask).resultIntent.getStringExtra("address_phone"))
    }

    private companion object {
        /** A driver of this test's own, so that drivers other tests keep busy do not matter. */
        const val DRIVER = "D901"
    }
}
