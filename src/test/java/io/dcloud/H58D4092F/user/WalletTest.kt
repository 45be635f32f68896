/*
 * Tests the wallet screen, the withdraw screen and the account binding screen against
 * TestBackend's server. A fresh login holds 1.00; the wallet test adds 5.00, then checks the
 * summary, this month's list and an earlier month with no entries. The withdraw test goes through
 * the button's refusals in order: no amount, an amount above the balance, no bound WeChat account,
 * then below the WeChat limit. It binds an account through the screen the dialog starts, then
 * withdraws 0.50. click() spaces repeated taps on one view by wall-clock time.
 */
package io.dcloud.H58D4092F.user

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.contrarywind.view.WheelView
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.util.Store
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

/** Wallet summary and monthly detail, withdrawal checks, binding a withdrawal account. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    @After
    fun tearDown() = closeWindows()

    @Before
    fun setUp() {
        server
    }

    /** Text of the latest toast, plain or with ToastUtil's custom view. */
    private fun lastToast(): String? = ShadowToast.getLatestToast()?.let { t: Toast ->
        t.view?.findViewById<TextView>(R.id.toast_tv)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    /**
     * Wall-clock time of each view's last tap by click(). JUnit makes a new instance per test, so
     * this map starts empty each time.
     */
    private val lastClick = HashMap<View, Long>()

    /** Taps, first waiting out clickWithTrigger's 700 ms guard (wall clock) when the view was tapped just before. */
    private fun click(v: View) {
        // Sleeps out the rest of 710 ms since the last tap, 10 ms past the guard. Tapped at 1000
        // and now at 1300, it sleeps 410 ms. maxOf stops a negative sleep once the time has
        // passed.
        lastClick[v]?.let { Thread.sleep(maxOf(0, it + 710 - System.currentTimeMillis())) }
        lastClick[v] = System.currentTimeMillis()
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun walletShowsTheBalanceAndTheMonthsEntriesAndAnEarlierMonthIsEmpty() {
        val phone = "13620200001"
        TestBackend.login(phone)
        server.addBalance(phone, "5.00")
        val activity = Robolectric.buildActivity(UserWalletActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as BaseQuickAdapter<*, *>
        // Waits for both the balance, 1.00 plus the 5.00 added, and the month's two entries.
        waitUntil { activity.findViewById<TextView>(R.id.tv_balance).text == "余额：6.00元" && list.data.size == 2 }
        assertEquals("邀请返现：0.0元", activity.findViewById<TextView>(R.id.tv_order_coin).text)
        assertEquals("总收益：5.00元", activity.findViewById<TextView>(R.id.tv_amount).text)

        click(activity.findViewById(R.id.ll_date))
        // Index 0 on both wheels picks the earliest month offered, shown below as 2020年01月. The
        // server has no entries for that month.
        activity.findViewById<WheelView>(R.id.year).currentItem = 0
        activity.findViewById<WheelView>(R.id.month).currentItem = 0
        click(activity.findViewById(R.id.tv_finish))
        assertEquals("2020年01月", activity.findViewById<TextView>(R.id.tv_date).text)
        waitUntil { list.data.isEmpty() }
    }

    @Test
    fun withdrawRefusesBadAmountsAsksToBindThenWithdrawsToWechat() {
        val phone = "13620200002"
        TestBackend.login(phone)
        val controller = Robolectric.buildActivity(WithdrawActivity::class.java).setup()
        val activity = controller.get()
        val amount = activity.findViewById<EditText>(R.id.et_balance)
        val button = activity.findViewById<View>(R.id.btn_withdraw)
        waitUntil { activity.findViewById<TextView>(R.id.tv_balance).text == "可用余额1.00元" }
        assertEquals(activity.getString(R.string.unbinding), activity.findViewById<TextView>(R.id.tv_weixin).text)

        assertFalse(button.isEnabled)
        // performClick runs the listener even on a disabled view, so the empty-amount refusal is
        // still reached.
        click(button)
        assertEquals("请输入正确的提现金额~", lastToast())
        amount.setText("2")
        assertTrue(button.isEnabled)
        // Without the reset, the identical toast from the previous tap would pass the next check
        // even if no new toast appeared.
        ShadowToast.reset()
        // An amount of 2 is above the 1.00 balance, so the same refusal is expected.
        click(button)
        assertEquals("请输入正确的提现金额~", lastToast())

        amount.setText("0.5")
        click(button)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("您需要绑定微信才能提现", dialog.findViewById<TextView>(R.id.tv_title).text)
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        val bindIntent = shadowOf(activity).nextStartedActivity
        // The bind screen is built from the intent the confirm button started, so it gets that
        // intent's extras.
        val bind = Robolectric.buildActivity(WithdrawAccountActivity::class.java, bindIntent).setup().get()
        bind.findViewById<EditText>(R.id.et_wechat).setText("wx-13620200002")
        click(bind.findViewById(R.id.tv_bind))
        waitUntil { bind.isFinishing }
        assertTrue(Store.instance.user!!.isBindWechat)

        // Pausing and resuming the withdraw screen makes it show the new binding.
        controller.pause().resume()
        assertEquals(activity.getString(R.string.binding), activity.findViewById<TextView>(R.id.tv_weixin).text)
        amount.setText("0.2")
        click(button)
        assertEquals(activity.getString(R.string.wx_withdraw_limit), lastToast())
        // The balance on the server is unchanged, so the 0.2 request moved no money.
        assertEquals("1.00", server.balanceOf(phone))

        amount.setText("0.5")
        click(button)
        // 1.00 minus 0.50 leaves 0.50, both on the screen and on the server.
        waitUntil { activity.findViewById<TextView>(R.id.tv_balance).text == "可用余额0.50元" }
        assertEquals("0.50", server.balanceOf(phone))
        assertEquals("提现成功~", lastToast())
    }
}
