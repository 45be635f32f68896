/*
 * Exercises MyCouponListActivity. Both tabs show their coupons through the fragment in
 * fragment_xuyao, whose list the test finds with list() and lays out with rows(). One test walks
 * the usable tab, the used/expired tab, a newIntent back to the usable tab, and a pick that posts
 * on the bus. The other drives paging and refresh by calling the SmartRefreshLayout listeners,
 * read from its private fields by reflection, instead of simulating drag gestures.
 */
package io.dcloud.H58D4092F.user

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H5B788FC4.bean.ConfirmTripsBean
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.Coupon
import java.math.BigDecimal

/** My coupons: the usable and the used/expired tab from coupon/list, and picking one without an order. */
@RunWith(RobolectricTestRunner::class)
class CouponListTest {

    @After
    fun tearDown() = closeWindows()

    @Before
    fun setUp() {
        server
    }

    /**
     * Finds the fragment in the fragment_xuyao container and its recycler_view. requireView throws
     * if the fragment has no view yet.
     */
    private fun MyCouponListActivity.list(): RecyclerView =
        supportFragmentManager.findFragmentById(R.id.fragment_xuyao)!!.requireView().findViewById(R.id.recycler_view)

    /** The laid-out rows by coupon name. */
    private fun rows(list: RecyclerView): Map<String, View> {
        // Measures at exactly 1080 by 4000 px and lays out, so the RecyclerView creates child
        // views for the loaded rows. If two rows share a name, associateBy keeps the last one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.tv_coupon_name).text.toString() }
    }

    /**
     * Bus subscriber that stores each ConfirmTripsBean posted while it is registered.
     */
    class Posted {
        val beans = mutableListOf<ConfirmTripsBean>()

        @Subscribe
        fun on(bean: ConfirmTripsBean) {
            beans += bean
        }
    }

    @Test
    fun theTabsListUsableAndExpiredCouponsAndAPickWithoutAnOrderPostsAndCloses() {
        TestBackend.login("13620200011")
        val controller = Robolectric.buildActivity(MyCouponListActivity::class.java).setup()
        val activity = controller.get()
        // Waits until the usable tab's first load holds 3 coupons before any row is read.
        waitUntil { (activity.list().adapter as BaseQuickAdapter<*, *>).data.size == 3 }
        // the tab bar leaves the chosen tab's list its room on the screen
        assertTrue(activity.findViewById<View>(R.id.fragment_xuyao).height > 0)
        val usable = rows(activity.list())
        assertEquals(setOf("新人立减券", "满20减8", "长期通用券"), usable.keys)
        assertEquals("无门槛", usable.getValue("新人立减券").findViewById<TextView>(R.id.tv_hint).text)
        assertEquals("永久", usable.getValue("长期通用券").findViewById<TextView>(R.id.tv_period).text)
        assertEquals(activity.getString(R.string.use_now), usable.getValue("满20减8").findViewById<TextView>(R.id.tv_use).text)

        // The other tab reloads the list with the single used or expired coupon and shows the
        // view2 marker.
        activity.findViewById<View>(R.id.lay_bukeyong).performClick()
        waitUntil { (activity.list().adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view2).visibility)
        val expired = rows(activity.list()).getValue("周末出行券")
        assertEquals(activity.getString(R.string.expired), expired.findViewById<TextView>(R.id.tv_use).text)
        // an expired coupon is not picked
        expired.performClick()
        assertFalse(activity.isFinishing)

        // a new intent for the usable tab switches back to it
        controller.newIntent(Intent().putExtra("index", 1))
        waitUntil { (activity.list().adapter as BaseQuickAdapter<*, *>).data.size == 3 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view1).visibility)

        val posted = Posted()
        BusProvider.instance.register(posted)
        try {
            // Picking a usable coupon when there is no order posts ConfirmTripsBean(-1) once and
            // finishes the screen.
            rows(activity.list()).getValue("新人立减券").performClick()
            assertEquals(listOf(ConfirmTripsBean(-1)), posted.beans)
            assertTrue(activity.isFinishing)
        } finally {
            BusProvider.instance.unregister(posted)
        }
    }

    @Test
    fun aFailedPageIsAskedForAgainAndARefreshLeftRunningEndsQuietly() {
        val phone = "13620200012"
        TestBackend.login(phone)
        val user = server.backend.userByPhone(phone)!!
        // Adds eight more coupons for this user. The first page then fills 10 rows and the next
        // page adds 1, giving the 11 waited for below.
        repeat(8) { user.coupons += Coupon("CP$phone$it", "T9", "通用券$it", BigDecimal.ZERO, BigDecimal.ONE, 0, 0, 0, null, user.areaCode, "") }
        val controller = Robolectric.buildActivity(MyCouponListActivity::class.java).setup()
        val activity = controller.get()
        val coupons = activity.list().adapter as BaseQuickAdapter<*, *>
        waitUntil { coupons.data.size == 10 }
        val refresh = activity.supportFragmentManager.findFragmentById(R.id.fragment_xuyao)!!.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val listener = { name: String -> SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(refresh) }
        // failNext makes the next coupon/list request fail. The rising toast count shows the
        // failure was reported. The second load-more must then ask for the same page again, so the
        // list reaches 11 rather than skipping it.
        server.failNext += "coupon/list"
        val toasts = ShadowToast.shownToastCount()
        (listener("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(refresh)
        waitUntil { ShadowToast.shownToastCount() > toasts }
        (listener("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(refresh)
        waitUntil { coupons.data.size == 11 }

        // the user leaves while a refresh is still on its way
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // The refresh below may still answer after the screen is destroyed. Any exception thrown
        // on this thread in that window lands in crashes instead of stopping the run.
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            (listener("mRefreshListener") as OnRefreshListener).onRefresh(refresh)
            controller.pause().stop().destroy()
            // Waits up to 2000 ms for a crash. The expected outcome is a timeout, which
            // runCatching swallows, leaving crashes empty.
            runCatching { waitUntil(2000) { crashes.isNotEmpty() } }
        } finally {
            // The thread's earlier handler is put back however the block ends.
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
