/*
 * Runs the invoicing screens against TestBackend, with trips made through the real API and moved
 * through their states by the server's driver hooks. The trip helper publishes an order and then
 * either cancels it or drives it to finished, marking it paid if asked. The tests lay out the
 * RecyclerView by hand so rows exist to click, collect SelectEvent ids from the bus, and read
 * started activities from Robolectric shadows.
 */
package io.dcloud.H58D4092F.openinvoice

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.bean.SelectEvent
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.user.MyOrderDetailActivity
import io.dcloud.H58D4092F.webservice.BusProvider
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf

/** Invoicing: ticking finished trips, and the history list opening a trip's detail. */
@RunWith(RobolectricTestRunner::class)
class OpenInvoiceTest {

    @After
    fun tearDown() = closeWindows()

    @Before
    fun setUp() {
        server
    }

    /** A finished trip of the logged-in user, paid or left unpaid, or one the user [cancel]s. */
    private fun trip(paid: Boolean, cancel: Boolean = false): String {
        // Publishing returns the new order's id in data; the same fixed route is used for every
        // trip.
        val id = runBlocking {
            SjsdApi.fastSjsdService!!.orderPublishAsync(hashMapOf(
                "startPlace" to "宣城站", "endPlace" to "宣城市政府",
                "startLatitude" to 30.9407, "startLongitude" to 118.7326,
                "endLatitude" to 30.9399, "endLongitude" to 118.7589, "callType" to 0
            )).await().data
        }
        // A cancelled trip never reaches any driver step.
        if (cancel) {
            runBlocking { SjsdApi.fastSjsdService!!.orderCancelAsync(id, 1, "行程有变").await() }
            return id
        }
        // The driver steps follow the order's lifecycle, from acceptance through arrival, start
        // and reaching the destination to the finish, and are called in that order.
        server.driverAccept(id)
        server.driverArrive(id)
        server.driverStart(id)
        server.driverReach(id)
        server.driverFinish(id)
        if (paid) server.markPaid(id)
        return id
    }

    private fun layOut(list: RecyclerView) {
        // Exact specs make the list create and place its child rows, which getChildAt needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
    }

    /**
     * Records, for each SelectEvent, the ids of the selected trips at that moment.
     */
    class Posted {
        val events = mutableListOf<List<String>>()

        @Subscribe
        fun on(event: SelectEvent) {
            events += event.selectedList.map { it.id }
        }
    }

    @Test
    fun finishedTripsAreTickedAndTheHistoryOpens() {
        TestBackend.login("13620200041")
        val paid = trip(paid = true)
        trip(paid = false)
        val activity = Robolectric.buildActivity(OpenInvoiceMainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Of the paid and unpaid trips only one is listed, and the events below show that it is
        // the paid one.
        waitUntil { list.adapter!!.itemCount == 1 }
        layOut(list)
        val posted = Posted()
        BusProvider.instance.register(posted)
        try {
            // The first click selects the row and posts [paid]; the second click unselects it and
            // posts an empty list.
            list.getChildAt(0).performClick()
            // a long press leaves the list and the selection as they are
            assertTrue(list.getChildAt(0).performLongClick())
            assertEquals("已选1个行程", activity.findViewById<TextView>(R.id.tv_selected).text)
            list.getChildAt(0).performClick()
        } finally {
            BusProvider.instance.unregister(posted)
        }
        // Exactly two events are posted, one for each click; the long press posted none.
        assertEquals(listOf(listOf(paid), emptyList()), posted.events)
        assertEquals("已选0个行程", activity.findViewById<TextView>(R.id.tv_selected).text)

        activity.findViewById<View>(R.id.tv_right).performClick()
        assertEquals(OpenInvoiceHostoryListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theHistoryListsTheMonthsTripsAndOpensOne() {
        TestBackend.login("13620200042")
        val paid = trip(paid = true)
        trip(paid = false)
        val activity = Robolectric.buildActivity(OpenInvoiceHostoryListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The history lists both finished trips, paid and unpaid.
        waitUntil { (list.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        layOut(list)
        // Row 1 is the paid trip, as the order_id extra checked below shows.
        val row = list.getChildAt(1)
        assertEquals(activity.getString(R.string.completed), row.findViewById<TextView>(R.id.tv_completed).text)
        assertEquals("宣城站", row.findViewById<TextView>(R.id.tv_start_place).text)
        row.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(MyOrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(paid, detail.getStringExtra("order_id"))
        // The defaults are the opposite of the expected values, so each assertion holds only if
        // the extra was actually put.
        assertFalse(detail.getBooleanExtra("hasPay", true))
        assertTrue(detail.getBooleanExtra("isFormList", false))
    }

    @Test
    fun theHistoryAsksForAFailedPageAgainAndGoesOnPastAPageOfCancelledTrips() {
        TestBackend.login("13620200043")
        trip(paid = true)
        // One paid trip, ten cancelled and ten more paid make the first page hold 10 trips and
        // leave later pages for the pull-up helper to test.
        repeat(10) { trip(paid = false, cancel = true) }
        repeat(10) { trip(paid = true) }
        val activity = Robolectric.buildActivity(OpenInvoiceHostoryListActivity::class.java).setup().get()
        val trips = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>
        waitUntil { trips.data.size == 10 }
        TestBackend.pullUpPastAFailureAndACancelledPage(activity.findViewById(R.id.refresh_layout), trips)
    }
}
