/*
 * Drives the common-address screen against the test server: a home address is set and then
 * changed, and a company address seeded through the API is deleted and set again. Each pick goes
 * through pick, which opens the setter screen from a row, searches, taps the first hit and hands
 * the setter's result back to the address screen. Assertions on server state read it back with
 * serverAddresses. Each test logs in with a different phone number.
 */
package io.dcloud.H58D4092F.setting

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.bean.CommonAddressBean
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.search.SetHomeCompanyAddressActivity
import io.dcloud.H58D4092F.util.Store
import kotlinx.android.synthetic.main.activity_comm_address.*
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommAddressActivityTest {

    @After
    fun tearDown() = closeWindows()

    /**
     * Runs before each test. It evaluates server only for its effect, then clears the home and
     * company addresses kept in Store so no test starts from addresses another one saved locally.
     */
    @Before
    fun setUp() {
        server
        Store.instance.cleanHomeAddress()
        Store.instance.cleanCompanyAddress()
    }

    /**
     * Reads the text of the latest custom toast through its toast_tv view. It is null when no
     * toast was shown or the toast has no such view.
     */
    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_tv)?.text?.toString()

    /**
     * Fetches the logged-in user's common addresses from the server and blocks the test thread
     * until they arrive. The !! makes it throw if the service or the data is null.
     */
    private fun serverAddresses(): List<CommonAddressBean> =
        runBlocking { SjsdApi.fastSjsdService!!.getCommonAddressAsync().await().data!! }

    /** Opens the setter from the row (after the row's 700 ms tap guard), searches, picks the first place and hands it back. */
    private fun pick(activity: CommAddressActivity, row: View, keyword: String) {
        // Waits 710 ms, just past the 700 ms tap guard, so the click below is not swallowed when
        // the row was tapped shortly before.
        Thread.sleep(710)
        row.performClick()
        // The row click must have asked for SetHomeCompanyAddressActivity for a result and passed
        // 宣城市 as the current location.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SetHomeCompanyAddressActivity::class.java.name, started.intent.component?.className)
        assertEquals("宣城市", started.intent.getStringExtra("current_location"))
        // The setter is built from the same intent the row started, so it sees the same extras.
        val setter = Robolectric.buildActivity(SetHomeCompanyAddressActivity::class.java, started.intent).setup().get()
        setter.findViewById<TextView>(R.id.et_destination).text = keyword
        val list = setter.findViewById<RecyclerView>(R.id.recycler_view)
        // Search results arrive asynchronously. The 100 ms idle then runs work posted to the main
        // looper, because findViewHolderForAdapterPosition returns null for a row that is not laid
        // out yet.
        waitUntil { list.adapter!!.itemCount > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Delivers the setter's result intent to the address screen as RESULT_OK for the original
        // request, as the system would when the setter finishes.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(setter).resultIntent)
    }

    @Test
    fun homeIsSetThenChangedOnTheServer() {
        TestBackend.login("13900000621")
        val activity = Robolectric.buildActivity(CommAddressActivity::class.java).setup().get()
        assertEquals("常用地址", activity.comm_title.findViewById<TextView>(R.id.tv_title).text.toString())
        pick(activity, activity.cons_home, "宣城站")
        // The first pick on an empty home slot creates an address. The toast reads 设置成功~,
        // homeAddressId gets set, and the server holds one entry of type 0 named 宣城站.
        waitUntil { toastText() == "设置成功~" && activity.homeAddressId != null }
        assertEquals(listOf(0 to "宣城站"), serverAddresses().map { it.type to it.place })

        // Picking again on the same row updates the address instead. The toast turns to 修改成功~, and
        // the server still holds one entry under the same id, now named 敬亭山风景区, which Store also
        // keeps as the home title.
        pick(activity, activity.cons_home, "敬亭山")
        waitUntil { toastText() == "修改成功~" }
        assertEquals(listOf(activity.homeAddressId to "敬亭山风景区"), serverAddresses().map { it.id to it.place })
        assertEquals("敬亭山风景区", Store.instance.homeAddress?.title)
    }

    @Test
    fun companyIsDeletedOnTheServerAndCanBeSetAgain() {
        TestBackend.login("13900000622")
        // Seeds a type 1 address through the API before the screen exists, so the screen has to
        // load it on start. companyAddressId is set once that load lands.
        runBlocking { SjsdApi.fastSjsdService!!.setCommonAddressAsync("118.767023", "30.925806", "宣城万达广场", 1).await() }
        val activity = Robolectric.buildActivity(CommAddressActivity::class.java).setup().get()
        waitUntil { activity.companyAddressId != null }
        assertEquals("宣城万达广场", activity.tv_company_address.text.toString())

        // The delete icon opens a confirm dialog titled with delete_company_address, and the
        // delete is sent from its confirm button.
        activity.iv_company_delete.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.delete_company_address), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
        waitUntil { toastText() == "删除成功~" }
        // After 删除成功~ the server list is empty, the company text is cleared and the delete icon is
        // gone.
        assertEquals(emptyList<CommonAddressBean>(), serverAddresses())
        assertEquals("", activity.tv_company_address.text.toString())
        assertEquals(View.GONE, activity.iv_company_delete.visibility)

        // The emptied slot takes a new pick as a create again, stored as type 1.
        pick(activity, activity.cons_company, "万达")
        waitUntil { toastText() == "设置成功~" }
        assertEquals(listOf(1 to "宣城万达广场"), serverAddresses().map { it.type to it.place })
    }
}
