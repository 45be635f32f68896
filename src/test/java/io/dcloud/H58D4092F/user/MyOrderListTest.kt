/*
 * Drives MyOrderListActivity against the test server. Orders are published for a fresh login
 * through order, then the list is paged, refreshed, opened and switched to another month. Paging
 * and refresh go through the SmartRefreshLayout listeners read by reflection, so the test calls
 * the screen's own handlers. The page size of 10 and the omission of cancelled orders decide each
 * count the tests wait for.
 */
package io.dcloud.H58D4092F.user

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.contrarywind.view.WheelView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.bean.OrderResponseMessage
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.openinvoice.OpenInvoiceMainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My trips: the month's orders page by page, refresh, the month picker, and a row opening the order detail. */
@RunWith(RobolectricTestRunner::class)
class MyOrderListTest {

    @After
    fun tearDown() = closeWindows()

    @Before
    fun setUp() {
        server
    }

    /** Publishes an order for the logged-in user and has the driver take it as far as [paid] says. */
    private fun order(paid: Boolean = true, cancel: Boolean = false): String {
        // Publishes through the API for whoever is logged in. The !! throws if the service is not
        // set up.
        val service = SjsdApi.fastSjsdService!!
        val id = runBlocking {
            service.orderPublishAsync(hashMapOf(
                "startPlace" to "宣城站", "endPlace" to "宣城市政府",
                "startLatitude" to 30.9407, "startLongitude" to 118.7326,
                "endLatitude" to 30.9399, "endLongitude" to 118.7589, "callType" to 0
            )).await().data
        }
        // A cancelled order stops here and gets no driver steps.
        if (cancel) {
            runBlocking { service.orderCancelAsync(id, 1, "行程有变").await() }
            return id
        }
        // Otherwise the driver runs every step through finish, and paid decides whether the server
        // also marks the order paid.
        server.driverAccept(id)
        server.driverArrive(id)
        server.driverStart(id)
        server.driverReach(id)
        server.driverFinish(id)
        if (paid) server.markPaid(id)
        return id
    }

    @Test
    fun theMonthsTripsPageRefreshAndOpenTheirDetail() {
        TestBackend.login("13620200031")
        // Publishes 12 orders in all: 10 paid, then one cancelled, then the unpaid one as the
        // newest. Page 1 takes the 10 newest (the unpaid one, the cancelled one and 8 paid), and 9
        // of them are listed.
        repeat(10) { order() }
        order(cancel = true)
        val unpaid = order(paid = false)
        val activity = Robolectric.buildActivity(MyOrderListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val trips = list.adapter as BaseQuickAdapter<*, *>
        // page 1 holds the 10 newest orders; the cancelled one is not listed
        waitUntil { trips.data.size == 9 }

        // what a pull up and a pull down end in: the listeners the screen set
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val field = { name: String -> SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(refresh) }
        (field("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(refresh)
        // Load-more brings the remaining 2 paid orders, for 11 rows. Refresh goes back to page 1
        // alone, with 9 rows.
        waitUntil { trips.data.size == 11 }
        (field("mRefreshListener") as OnRefreshListener).onRefresh(refresh)
        waitUntil { trips.data.size == 9 }

        // Laid out at exactly 1080 by 4000 px so the rows exist as child views. Row 0 is the
        // newest order, the unpaid one, marked not_pay.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = list.getChildAt(0)
        assertEquals(activity.getString(R.string.not_pay), row.findViewById<TextView>(R.id.tv_completed).text)
        assertEquals("宣城站", row.findViewById<TextView>(R.id.et_start_point).text)
        assertEquals("宣城市政府", row.findViewById<TextView>(R.id.et_thned_point).text)
        // A row opens the detail with its order id, hasPay and isFormList both true, and an
        // OrderResponseMessage that carries the start latitude as a string.
        row.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(MyOrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(unpaid, detail.getStringExtra("order_id"))
        assertTrue(detail.getBooleanExtra("hasPay", false))
        assertTrue(detail.getBooleanExtra("isFormList", false))
        val message = detail.getSerializableExtra(OrderResponseMessage::class.java.simpleName) as OrderResponseMessage
        assertEquals("30.9407", message.startLatitude)

        // The invoice entry lay_open_invioce starts OpenInvoiceMainActivity.
        activity.findViewById<View>(R.id.lay_open_invioce).performClick()
        assertEquals(OpenInvoiceMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.findViewById<View>(R.id.ll_date).performClick()
        // Index 0 on both wheels picks 2020年01月. Confirming the picker reloads the list, which
        // then has no trips.
        activity.findViewById<WheelView>(R.id.year).currentItem = 0
        activity.findViewById<WheelView>(R.id.month).currentItem = 0
        activity.findViewById<View>(R.id.tv_finish).performClick()
        assertEquals("2020年01月", activity.findViewById<TextView>(R.id.tv_date).text)
        waitUntil { trips.data.isEmpty() }
    }

    @Test
    fun aFailedPageIsAskedForAgainAndAPageOfCancelledOrdersDoesNotEndTheList() {
        TestBackend.login("13620200032")
        // From oldest to newest the orders are 1 paid, 10 cancelled and 10 paid. The first page is
        // the 10 newest paid orders, and behind it a whole page of cancelled orders comes before
        // the last paid one.
        order()
        repeat(10) { order(cancel = true) }
        repeat(10) { order() }
        val activity = Robolectric.buildActivity(MyOrderListActivity::class.java).setup().get()
        val trips = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>
        waitUntil { trips.data.size == 10 }
        // TestBackend's helper runs the rest of the test on this screen's refresh layout and
        // adapter.
        TestBackend.pullUpPastAFailureAndACancelledPage(activity.findViewById(R.id.refresh_layout), trips)
    }
}
