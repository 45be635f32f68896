/*
 * Tests MySignActivity and UserSignActivity under Robolectric against TestBackend's server, with
 * each test logging in its own phone number. Each test builds the activity, then polls with
 * waitUntil until the asynchronous fetches have filled the views. It then checks the shown text,
 * the activity started by a tap and the user's state on the backend. The share test makes one
 * getShareInfo call fail, lays out the share dialog's list by hand, and listens on the BusProvider
 * event bus through Posted. tearDown closes the windows a test left open, so its dialogs and
 * toasts do not reach the next test.
 */
package io.dcloud.H58D4092F.user

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import cn.sharesdk.framework.Platform
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.webservice.BusProvider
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** The daily sign-in red packet screens. */
@RunWith(RobolectricTestRunner::class)
class SignTest {

    @After
    fun tearDown() = closeWindows()

    @Before
    fun setUp() {
        // The property is only read, so any work its getter does happens before the test builds an
        // activity.
        server
    }

    /**
     * Prefers the text of toast_tv inside a custom toast layout and falls back to the plain toast
     * text. It answers null when no toast has been shown.
     */
    private fun lastToast(): String? = ShadowToast.getLatestToast()?.let { t: Toast ->
        t.view?.findViewById<TextView>(R.id.toast_tv)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    /**
     * EventBus subscriber that appends every String posted while it is registered. Unregister it
     * in a finally block so it stops collecting once the test ends.
     */
    class Posted {
        val texts = mutableListOf<String>()

        @Subscribe
        fun on(text: String) {
            texts += text
        }
    }

    @Test
    fun openingTheSignPageClaimsTodaysPacketAndTheSwitchTurnsTheReminderOff() {
        val phone = "13620200021"
        TestBackend.login(phone)
        val activity = Robolectric.buildActivity(MySignActivity::class.java).setup().get()
        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        // A fresh login holds 1.00, as the other tests expect. The wait ends once the balance has
        // moved and the screen shows the new value, meaning today's packet was credited.
        waitUntil { server.balanceOf(phone) != "1.00" && text(R.id.tv_balance) == "${server.balanceOf(phone)}元" }
        // The packet is the rise above 1.00. BigDecimal keeps two decimals, so a balance of 1.35
        // gives "0.35", the form the screen shows.
        val packet = BigDecimal(server.balanceOf(phone)) - BigDecimal("1.00")
        assertEquals(packet.toPlainString(), text(R.id.tv_count3))
        assertEquals("${packet.toPlainString()}元", text(R.id.tv_amount))
        assertEquals("今天", text(R.id.tv_date3))
        assertEquals("失效", text(R.id.tv_1))

        activity.findViewById<View>(R.id.iv_switch).performClick()
        // The toast shows the switch request came back, so the backend flag is read only after it
        // changed.
        waitUntil { ShadowToast.getTextOfLatestToast() == "关闭签到提醒" }
        assertFalse(server.backend.userByPhone(phone)!!.redPacketNotify)
    }

    @Test
    fun theSignPageSharesOpensTheWalletAndAsksForTheRideTab() {
        TestBackend.login("13620200022")
        // the share data's one fetch fails
        server.failNext += "getShareInfo"
        val controller = Robolectric.buildActivity(MySignActivity::class.java).setup()
        val activity = controller.get()
        // The entry is removed when the server fails the call, so this waits until the share data
        // fetch has been tried.
        waitUntil { "getShareInfo" !in server.failNext }

        activity.findViewById<View>(R.id.lay_share).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
        val list = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        // Measuring and laying out the list at a fixed 800x800 gives it a first child to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 800)
        list.getChildAt(0).performClick()
        // Platform.share stores the params in lastShared and reports onError, so the screen ends
        // on the failure toast. The next checks read what was asked to be shared.
        waitUntil { lastToast() == "分享失败~" }
        assertEquals(server.settings.shareTitle, Platform.lastShared.title)
        assertTrue(Platform.lastShared.url.startsWith(server.baseUrl() + "share"))

        activity.findViewById<View>(R.id.lay_tixian).performClick()
        // nextStartedActivity removes the intent it returns, so this check sees only the start
        // caused by this tap.
        assertEquals(UserWalletActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val posted = Posted()
        BusProvider.instance.register(posted)
        try {
            activity.findViewById<View>(R.id.tv_riding).performClick()
            // Exactly one post is expected, and the sign page closes itself afterwards.
            assertEquals(listOf("changeTabToFastCar"), posted.texts)
            assertTrue(activity.isFinishing)
        } finally {
            BusProvider.instance.unregister(posted)
        }
    }

    @Test
    fun theNewSignPageShowsTheTipsAndThePageData() {
        val phone = "13620200023"
        TestBackend.login(phone)
        // The screen shows this tip in tv_invite_message with a comma inserted, as asserted below.
        val intent = Intent().putExtra("activityTips", "邀请好友得5元")
        val activity = Robolectric.buildActivity(UserSignActivity::class.java, intent).setup().get()
        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        waitUntil { text(R.id.tv_balance) == "余额：1.00元" }
        assertEquals("总签到金：0.00元", text(R.id.tv_amount))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sign_bottom).visibility)
        assertEquals("邀请好友,得5元", text(R.id.tv_invite_message))
        assertEquals("乘坐快车可获得车费5%的返现", text(R.id.tv_cash_message))

        activity.findViewById<View>(R.id.tv_withdraw).performClick()
        assertEquals(WithdrawActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
