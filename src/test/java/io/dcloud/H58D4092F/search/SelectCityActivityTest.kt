/*
 * Checks SelectCityActivity: the district list sorted by pinyin, the search filter that swaps the
 * list for results, the letter index bar, and the row for the located district. Each test opens
 * the screen and waits for the list to load from TestBackend. Picking a district sets RESULT_OK
 * with the name and code extras. tearDown restores the stored area code because a pick changes it.
 */
package io.dcloud.H58D4092F.search

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.util.Store
import kotlinx.android.synthetic.main.activity_select_city.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SelectCityActivityTest {

    @Before
    fun setUp() {
        server
    }

    @After
    fun tearDown() {
        // The first test stores 341821, so the code is set back to 341802 here.
        Store.instance.saveAreaCode("341802")
        closeWindows()
    }

    private fun open(): SelectCityActivity {
        val activity = Robolectric.buildActivity(SelectCityActivity::class.java).setup().get()
        waitUntil { activity.selectCityAdapter.itemCount > 0 }
        return activity
    }

    /** Lets the views lay out (a frame or two). */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun districtsAreListedInPinyinOrderFilteredByTypingAndPicked() {
        val activity = open()
        val names = activity.selectCityAdapter.data.map { it.areaName }
        // The server returns 20 districts, sorted by the pinyin of their names rather than by
        // their characters.
        assertEquals(20, names.size)
        assertEquals(listOf("包河区", "拱墅区", "广德市", "鼓楼区", "姑苏区"), names.take(5))

        // Typing hides the main list and shows the search list, which holds only the matching
        // districts.
        activity.editText.setText("郎溪")
        frame()
        assertEquals(View.VISIBLE, activity.rv_search.visibility)
        assertEquals(View.GONE, activity.lay_view.visibility)
        assertEquals(listOf("郎溪县"), activity.searchResultAdapter.data.map { it.areaName })
        activity.rv_search.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("郎溪县", shadowOf(activity).resultIntent.getStringExtra("select_city"))
        assertEquals("341821", shadowOf(activity).resultIntent.getStringExtra("select_code"))
        // Picking a district also saves its code as the stored area code.
        assertEquals("341821", Store.instance.areaCode)
    }

    @Test
    fun touchingALetterOfTheIndexBarScrollsToItsFirstDistrict() {
        val activity = open()
        frame()
        val data = activity.selectCityAdapter.data
        val letters = data.map { it.baseIndexTag!! }.distinct()
        val bar = activity.indexBar
        // Aims at the middle of X's slot, assuming the letters share the bar's height equally;
        // with 12 letters, X at index 9 and a 1200-pixel bar, y = 9.5 × 1200 / 12 = 950.
        val y = (letters.indexOf("X") + 0.5f) * bar.height / letters.size
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.width / 2f, y, 0))
        // ACTION_DOWN on a letter shows that letter in the hint.
        assertEquals("X", activity.tvSideBarHint.text.toString())
        assertEquals(View.VISIBLE, activity.tvSideBarHint.visibility)
        // The scroll to the letter takes effect once the views lay out, so the first visible row
        // is read after a frame.
        frame()
        val first = (activity.rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertEquals(data.indexOfFirst { it.baseIndexTag == "X" }, first)
        assertEquals("西湖区", data[first].areaName)
        // ACTION_UP hides the hint again.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.width / 2f, y, 0))
        assertEquals(View.GONE, activity.tvSideBarHint.visibility)
    }

    @Test
    fun theLocatedRowReturnsTheLocatedDistrict() {
        val activity = open()
        // The located district comes from TestBackend; tapping the row returns it without the user
        // choosing from the list.
        assertEquals("当前定位城市：宣州区", activity.tv_location.text.toString())
        activity.tv_location.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("宣州区", shadowOf(activity).resultIntent.getStringExtra("select_city"))
    }
}
