/*
 * Drives the order detail screen and the screens it leads to (the coupon list, the bad-comment
 * page and the WeChat result page) against the test server. finishedOrder logs in a fresh phone
 * and takes one order through the driver's steps. detail opens MyOrderDetailActivity with the
 * extras the order list passes. started pulls the matching intent from the app's queue so the test
 * can open that screen itself. Controllers opened through open are torn down after each test, and
 * the Alipay test result is reset there too.
 */
package io.dcloud.H58D4092F.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.util.CoilContentProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayResp
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.bean.OrderResponseMessage
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.wxapi.WXPayEntryActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.Coupon
import server.DriverProfile
import java.math.BigDecimal

/** The order detail: fare, coupon, payment and rating, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MyOrderDetailActivityTest {

    /**
     * Fetches the application again on every access instead of holding one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every controller built by open, so tearDown can close each one.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        // the phone creates the manifest's providers at start; Robolectric leaves it to the test
        Robolectric.setupContentProvider(CoilContentProvider::class.java, "io.dcloud.H58D4092F.coil")
        // setUp runs before every test, so the driver is added only when no profile with id DRIVER
        // is there yet.
        if (server.settings.drivers.none { it.id == DRIVER }) {
            server.settings.drivers += DriverProfile(DRIVER, "钱永刚", "13800000902", "皖P·Z9002", "灰色", "吉利帝豪", "4.8", "avatar/d002.png")
        }
        // the platform settings the home screen loads first (picture host of the driver's avatar)
        Store.instance.setting = runBlocking { SjsdApi.getFastSjsdService()!!.querySettingForAppAsync().await().data }
    }

    @After
    fun tearDown() {
        // Each controller is closed inside runCatching, so one that is already destroyed or fails
        // to stop does not keep the rest open.
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        // Clears the Alipay result a test may have set, so the next test starts without it.
        PayTask.setTestResultStatus(null)
        closeWindows()
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).also { screens += it }.setup().get()

    /**
     * Takes intents off the app's started-activity queue until one targets cls, retrying until it
     * shows up. Any intents for other screens queued before it are removed on the way.
     */
    private fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        waitUntil {
            found = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            found != null
        }
        return found!!
    }

    /** A 10 km trip the driver has ended, its fare due (status 6); [paid] has the platform report it paid. */
    private fun finishedOrder(phone: String, paid: Boolean = false): String {
        // Logs in first, so the order is published for this phone.
        TestBackend.login(phone)
        val orderId = runBlocking {
            SjsdApi.getFastSjsdService()!!.orderPublishAsync(hashMapOf(
                "startPlace" to "宣城站", "startLatitude" to 30.961185, "startLongitude" to 118.746293,
                "endPlace" to "宣城市人民政府", "endLatitude" to 30.940318, "endLongitude" to 118.758692, "callType" to 0
            )).await().data!!
        }
        // DRIVER then accepts, arrives, starts and finishes with 10000, the 10 km of the trip.
        // With paid set, the server also marks the order paid.
        server.driverAccept(orderId, DRIVER)
        server.driverArrive(orderId)
        server.driverStart(orderId)
        server.driverFinish(orderId, 10000)
        if (paid) server.markPaid(orderId)
        return orderId
    }

    /**
     * Opens the detail the way the order list does, with order_id, hasPay, and an
     * OrderResponseMessage carrying the route and DRIVER's car.
     */
    private fun detail(orderId: String, hasPay: Boolean) = open(MyOrderDetailActivity::class.java,
        Intent(app, MyOrderDetailActivity::class.java).putExtra("order_id", orderId).putExtra("hasPay", hasPay)
            .putExtra(OrderResponseMessage::class.java.simpleName, OrderResponseMessage(
                null, "118.746293", "30.961185", "118.758692", "30.940318", "avatar/d002.png", "皖P·Z9002", "灰色",
                "吉利帝豪", "钱师傅", "4.8", "13800000902", DRIVER, 2, "", "")))

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    /**
     * Uses the custom toast's toast_tv text and falls back to the plain toast text.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_tv)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

    private fun appraisalShown(activity: Activity) = activity.findViewById<View>(R.id.ll_appraise).visibility == View.VISIBLE

    @Test
    fun theFareIsBrokenDownAndACouponComesOffIt() {
        val orderId = finishedOrder("13577000101")
        val detail = detail(orderId, hasPay = true)
        // The 10 km trip comes to 22.00, broken down into 2 rows.
        waitUntil { text(detail, R.id.tv_real_price) == "22.00" }
        val rows = detail.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, rows.adapter!!.itemCount)
        // the breakdown shows from the start, and one tap on 收起明细 hides it
        assertEquals(View.VISIBLE, rows.visibility)
        // tv_detail toggles the breakdown. After one tap the rows are hidden and the label reads
        // show_detail.
        detail.findViewById<TextView>(R.id.tv_detail).performClick()
        assertEquals(View.GONE, rows.visibility)
        assertEquals(detail.getString(R.string.show_detail), text(detail, R.id.tv_detail))
        // The security line shows the first of the server's safety notices.
        waitUntil { text(detail, R.id.stv_security) == server.settings.safetyNotices[0] }

        detail.findViewById<TextView>(R.id.tv_coupon).performClick()
        // Tapping the coupon field starts UserCouponListActivity with the order id and the amount
        // 22.00.
        val request = started(UserCouponListActivity::class.java)
        assertEquals(orderId, request.getStringExtra("orderId"))
        assertEquals("22.00", request.getStringExtra("amount"))
        val coupons = open(UserCouponListActivity::class.java, request)
        val list = coupons.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil {
            // Measure and layout are repeated on every poll, because rows exist as child views
            // only after a layout with the loaded data.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)?.text == "新人立减券" }
        }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_name)?.text == "新人立减券" }.performClick()
        // Picking 新人立减券 finishes the coupon list. Fed back to the detail, its result takes 5.0
        // off, so 22.00 - 5 = 17.00.
        assertTrue(coupons.isFinishing)
        shadowOf(detail).receiveResult(request, shadowOf(coupons).resultCode, shadowOf(coupons).resultIntent)
        assertEquals("-5.0元", text(detail, R.id.tv_coupon))
        assertEquals("17.00", text(detail, R.id.tv_real_price))
    }

    @Test
    fun theCouponListAsksForAFailedPageAgainAndAnExpiredCouponIsNotPicked() {
        val phone = "13577000107"
        val orderId = finishedOrder(phone)
        val user = server.backend.userByPhone(phone)!!
        // The coupon expires 2500 ms from now, and the test waits that out after the pages are
        // loaded.
        val expiry = System.currentTimeMillis() + 2500
        user.coupons += Coupon("CX$phone", "T9", "限时券", BigDecimal.ZERO, BigDecimal.ONE, 0, 0, 0, expiry, user.areaCode, "")
        // With 9 coupons added, the first page holds 10 rows, and the load-mores below bring the
        // list to 12.
        repeat(8) { user.coupons += Coupon("CP$phone$it", "T9", "通用券$it", BigDecimal.ZERO, BigDecimal.ONE, 0, 0, 0, null, user.areaCode, "") }
        val coupons = open(UserCouponListActivity::class.java,
            Intent(app, UserCouponListActivity::class.java).putExtra("orderId", orderId).putExtra("amount", "22.00"))
        val list = coupons.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        waitUntil { adapter.data.size == 10 }
        val refresh = coupons.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val loadMore = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }.get(refresh) as OnLoadMoreListener
        // The first load-more fails and shows a toast. The second must ask for the same page, so
        // the list reaches 12 rather than skipping ahead.
        server.failNext += "coupon/list"
        val toasts = ShadowToast.shownToastCount()
        loadMore.onLoadMore(refresh)
        waitUntil { ShadowToast.shownToastCount() > toasts }
        loadMore.onLoadMore(refresh)
        waitUntil { adapter.data.size == 12 }

        // the first coupon runs out while the list is open, and a tap on it picks nothing
        waitUntil { System.currentTimeMillis() > expiry }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("限时券", row.findViewById<TextView>(R.id.tv_name).text)
        row.performClick()
        assertFalse(coupons.isFinishing)
    }

    @Test
    fun alipayAnswersUnpaid() {
        val detail = detail(finishedOrder("13577000102"), hasPay = true)
        waitUntil { text(detail, R.id.tv_real_price) == "22.00" }
        // Tapping ll_zfb chooses Alipay before confirming. With no test result set, the payment
        // ends in 支付失败~ and the pay choice stays visible.
        detail.findViewById<View>(R.id.ll_zfb).performClick()
        detail.findViewById<TextView>(R.id.tv_confirm_pay).performClick()
        waitUntil { toast() == "支付失败~" }
        assertTrue(detail.findViewById<View>(R.id.ll_pay_type).visibility == View.VISIBLE)
    }

    @Test
    fun aPaidAlipayPaymentLeadsToRatingAndCashBack() {
        // Sets the result status the Alipay call reports for this test. tearDown clears it.
        PayTask.setTestResultStatus("9000")
        val detail = detail(finishedOrder("13577000103"), hasPay = true)
        waitUntil { text(detail, R.id.tv_real_price) == "22.00" }
        detail.findViewById<View>(R.id.ll_zfb).performClick()
        detail.findViewById<TextView>(R.id.tv_confirm_pay).performClick()
        // The paid order brings up a dialog whose tv_coin reads 1.10元, and the rating panel is
        // shown.
        waitUntil { ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(R.id.tv_coin)?.text == "1.10元" } }
        assertTrue(appraisalShown(detail))
    }

    @Test
    fun weChatPaysOnlyThroughItsResultPage() {
        val detail = detail(finishedOrder("13577000104"), hasPay = true)
        waitUntil { text(detail, R.id.tv_real_price) == "22.00" }
        // Without tapping ll_zfb first, confirming ends in the 订单生成错误 toast and no rating panel.
        detail.findViewById<TextView>(R.id.tv_confirm_pay).performClick()
        waitUntil { toast() == "订单生成错误" }
        assertTrue(!appraisalShown(detail))

        val result = Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent(app, WXPayEntryActivity::class.java)).setup().get()
        // A response with errCode 0 on the result page makes the still-open detail show its rating
        // panel, and the result page finishes.
        result.onResp(PayResp().apply { errCode = 0 })
        waitUntil { appraisalShown(detail) }
        assertTrue(result.isFinishing)
    }

    @Test
    fun aGoodRatingIsSavedAndShown() {
        val orderId = finishedOrder("13577000105", paid = true)
        val detail = detail(orderId, hasPay = false)
        // A paid order opened with hasPay false shows the rating panel.
        waitUntil { appraisalShown(detail) }
        detail.findViewById<TextView>(R.id.tv_appraise).performClick()
        // The good-comment choice in the rating dialog is saved, and the detail then reads 已好评.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_good_comment).performClick()
        waitUntil { text(detail, R.id.tv_comment) == "已好评" }
    }

    @Test
    fun aBadRatingTakesItsReasonOnItsOwnScreen() {
        val orderId = finishedOrder("13577000106", paid = true)
        val detail = detail(orderId, hasPay = false)
        waitUntil { appraisalShown(detail) }
        detail.findViewById<TextView>(R.id.tv_appraise).performClick()
        // The bad choice starts BadCommentActivity. The test opens it from that intent, submits
        // 绕路, and reads evaluate 2 back from the server.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_bad_comment).performClick()
        val bad = open(BadCommentActivity::class.java, started(BadCommentActivity::class.java))
        bad.findViewById<TextView>(R.id.et_content).text = "绕路"
        bad.findViewById<TextView>(R.id.tv_submit).performClick()
        waitUntil { bad.isFinishing }
        val comment = runBlocking { SjsdApi.getFastSjsdService()!!.getOrderAppraiseAsync(orderId).await().data!! }
        assertEquals(2, comment.evaluate)
    }

    /**
     * Holds DRIVER, which setUp, finishedOrder and detail all use.
     */
    private companion object {
        /** A driver of this test's own, so that drivers other tests keep busy do not matter. */
        const val DRIVER = "D902"
    }
}
