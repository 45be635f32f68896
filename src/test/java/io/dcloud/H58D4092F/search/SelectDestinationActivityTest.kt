/*
 * Checks SelectDestinationActivity, opened with a current_location extra: search results that
 * return the picked PoiItem and go into the history, errors from the search, and the home
 * shortcut. The home shortcut opens SetHomeCompanyAddressActivity, saves the picked address on the
 * server, and returns it on the next tap. setUp clears the stored home and company addresses so
 * the shortcut starts empty. Views are read after a short idle of the main looper, and waits use
 * waitUntil because searches and saves finish asynchronously.
 */
package io.dcloud.H58D4092F.search

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.amap.api.services.core.PoiItem
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.db.PoiViewModel
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.appContext
import kotlinx.android.synthetic.main.activity_select_destination.*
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SelectDestinationActivityTest {

    @After
    fun tearDown() = closeWindows()

    @Before
    fun setUp() {
        server
        Store.instance.cleanHomeAddress()
        Store.instance.cleanCompanyAddress()
    }

    /**
     * current_location limits the search to that district and is passed on to the address setter.
     */
    private fun open(): SelectDestinationActivity = Robolectric.buildActivity(
        SelectDestinationActivity::class.java,
        Intent(appContext, SelectDestinationActivity::class.java).putExtra("current_location", "宣州区")
    ).setup().get()

    /** Lets the views lay out (a frame or two). */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Idles first so the view holder at the position exists; it fails if the row has not been laid
     * out.
     */
    private fun row(activity: Activity, recycler: androidx.recyclerview.widget.RecyclerView, position: Int): View {
        frame()
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_tv)?.text?.toString()
            ?: ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun aSearchInTheCityReturnsThePickAndKeepsItInTheHistory() {
        TestBackend.login("13900000611")
        val activity = open()
        activity.et_destination.setText("宣城站")
        waitUntil { activity.recycler_view.adapter!!.itemCount > 0 }
        val first = row(activity, activity.recycler_view, 0)
        assertEquals("宣城站", first.findViewById<TextView>(R.id.tv_poi_field_id).text.toString())
        // A search result shows the location icon.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_location).visibility)
        first.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("宣城站", shadowOf(activity).resultIntent.getParcelableExtra<PoiItem>("select_poiitem")!!.title)
        // Each pick is appended to the history held by PoiViewModel, so the newest entry comes
        // last.
        val history = ViewModelProvider(activity).get(PoiViewModel::class.java).getAllHistoryData()
        waitUntil { history.value?.lastOrNull()?.title == "宣城站" }

        val again = open()
        waitUntil { again.recycler_view.adapter!!.itemCount > 0 }
        // With nothing typed, the reopened screen lists the history, and the row shows the history
        // icon instead of the location icon.
        val newest = row(again, again.recycler_view, 0)
        assertEquals("宣城站", newest.findViewById<TextView>(R.id.tv_poi_field_id).text.toString())
        assertEquals(View.VISIBLE, newest.findViewById<View>(R.id.iv_history).visibility)
        assertEquals(View.INVISIBLE, newest.findViewById<View>(R.id.iv_location).visibility)

        // turning the phone builds the screen anew on the same history, which shows each entry once
        val turned = Robolectric.buildActivity(SelectDestinationActivity::class.java, again.intent).setup().recreate().get()
        waitUntil { turned.recycler_view.adapter!!.itemCount > 0 }
        // The pause gives any repeated history load time to land before the count is read.
        Thread.sleep(300)
        frame()
        assertEquals(1, turned.recycler_view.adapter!!.itemCount)
    }

    @Test
    fun anEmptySearchWarnsAndASearchErrorShowsItsCode() {
        TestBackend.login("13900000612")
        val activity = open()
        activity.et_destination.setText("没有这个地方")
        // A search with no results shows the no-result toast.
        waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == activity.getString(R.string.no_result) }
        // Called directly with a non-success code, the search callback shows the code as the toast
        // text.
        activity.onPoiSearched(null, 1804)
        assertEquals("1804", toastText())
    }

    @Test
    fun theHomeShortcutIsSetThroughTheSetterThenReturned() {
        TestBackend.login("13900000613")
        val activity = open()
        // With no home address stored, tapping the shortcut opens the setter for request code 101
        // instead of returning a place.
        activity.cons_home.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(101, started.requestCode)
        assertEquals(SetHomeCompanyAddressActivity::class.java.name, started.intent.component?.className)
        assertEquals("宣州区", started.intent.getStringExtra("current_location"))

        val setter = Robolectric.buildActivity(SetHomeCompanyAddressActivity::class.java, started.intent).setup().get()
        val setterSearch = setter.findViewById<TextView>(R.id.et_destination)
        // The setter knows from the intent it was given that a home address is being set, and it
        // shows the home hint.
        assertEquals(activity.getString(R.string.input_home_address), setterSearch.hint.toString())
        setterSearch.text = "人民医院"
        val list = setter.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter!!.itemCount > 0 }
        row(setter, list, 0).performClick()
        val picked = shadowOf(setter).resultIntent
        assertEquals("宣城市人民医院", picked.getParcelableExtra<PoiItem>("select_poiitem")!!.title)

        // Feeding the setter's result back makes the screen save the address on the server and
        // show it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked)
        waitUntil { toastText() == "设置成功~" }
        assertEquals("宣城市人民医院", activity.tv_home_address.text.toString())
        val saved = runBlocking { SjsdApi.fastSjsdService!!.getCommonAddressAsync().await().data!! }
        // The server stores exactly one common address, of type 0, under the picked title.
        assertEquals(listOf(0 to "宣城市人民医院"), saved.map { it.type to it.place })

        // Waits past the 700 ms click guard so that the second tap is not ignored.
        Thread.sleep(710)
        activity.cons_home.performClick()
        // With a home address now set, the shortcut returns that place and closes the screen.
        assertTrue(activity.isFinishing)
        assertEquals("宣城市人民医院", shadowOf(activity).resultIntent.getParcelableExtra<PoiItem>("select_poiitem")!!.title)
    }
}
