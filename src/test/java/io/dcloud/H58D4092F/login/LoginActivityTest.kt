/*
 * Drives LoginActivity's SMS login against the TestBackend server: the code button refusing bad
 * numbers and counting down, a login with the server's code, a wrong code, and the agreement
 * links. setUp clears the stored user and registers a subscriber that records each LoginStatus on
 * the bus, and tearDown unregisters it and closes windows so no test sees another's events. Clicks
 * on guarded views go through tapAgain or a 710 ms sleep, because a second tap within 700 ms is
 * ignored. Waits use waitUntil, since requests finish off the test thread.
 */
package io.dcloud.H58D4092F.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.TestBackend
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.server
import io.dcloud.H58D4092F.TestBackend.waitUntil
import io.dcloud.H58D4092F.bean.LoginStatus
import io.dcloud.H58D4092F.setting.NormalWebActivity
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.checkToLogin
import io.dcloud.H58D4092F.util.clearUser
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H58D4092F.widget.CommTitleView
import kotlinx.android.synthetic.main.activity_login.*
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * Holds isLogin from each LoginStatus posted while a test runs, in order; the tests expect
     * [true] after a good login and nothing after a bad one.
     */
    private val statuses = mutableListOf<Boolean>()
    private val subscriber = object {
        @Subscribe
        fun onEvent(status: LoginStatus) {
            statuses += status.isLogin
        }
    }

    @Before
    fun setUp() {
        // Reading server makes TestBackend create it before any request the test makes.
        server
        // Every test starts logged out, which the code and login flows and checkToLogin rely on.
        clearUser()
        BusProvider.getInstance().register(subscriber)
    }

    @After
    fun tearDown() {
        BusProvider.getInstance().unregister(subscriber)
        closeWindows()
    }

    /** The text of the latest toast: the success/error toasts carry it in their own view. */
    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_tv)?.text?.toString()
            ?: ShadowToast.getTextOfLatestToast()?.toString()

    /** Taps a clickWithTrigger view again once its 700 ms guard (on the wall clock) has passed. */
    private fun tapAgain(view: android.view.View) {
        Thread.sleep(710)
        view.performClick()
    }

    private fun requestCode(activity: LoginActivity, phone: String) {
        activity.et_phone.setText(phone)
        activity.tv_code.performClick()
        // The countdown label appears only once the code request has gone through, so it marks the
        // point where the server holds a code for the number.
        waitUntil { activity.tv_code.text.toString() == "60秒后重新获取" }
    }

    @Test
    fun codeRequestRefusesEmptyAndShortNumbersThenCountsDown() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // An empty number is refused with a toast before any request is made.
        activity.et_phone.setText("")
        activity.tv_code.performClick()
        assertEquals("请输入手机号~~", toastText())
        activity.et_phone.setText("1390000")
        // tapAgain waits past the click guard; a plain second click here would be swallowed and
        // the toast would still be the first one.
        tapAgain(activity.tv_code)
        assertEquals("请输入正确的手机号~~", toastText())
        // A 7-digit number is refused locally, so the server never issues a code for it.
        assertEquals(null, server.lastCode("1390000"))

        // This wait clears the guard again so that requestCode's click is not dropped.
        Thread.sleep(710)
        requestCode(activity, "13900000601")
        assertFalse(activity.tv_code.isEnabled)
        assertTrue(server.lastCode("13900000601")!!.length == 6)
    }

    @Test
    fun countdownTicksEachSecondDownToOneThenFinishes() {
        val ticks = mutableListOf<Int>()
        var finished = false
        // Starts from 3 with the main-looper handler; the first lambda marks the finish and the
        // second records each tick.
        val timer = LoginTimer(3, Handler(Looper.getMainLooper()), { finished = true }, { ticks += it })
        // Three runs report 3, 2, 1 and the fourth finishes; idling the looper runs the callbacks
        // that were posted to the handler.
        repeat(4) { timer.run() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3, 2, 1), ticks)
        assertTrue(finished)
        assertFalse(timer.cancel())
    }

    @Test
    fun loginWithTheServersCodeSavesTokenAndUserAndCloses() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        requestCode(activity, "13900000602")
        activity.et_code.setText(server.lastCode("13900000602"))
        // Login stays disabled until the agreement box is ticked, even with a code entered.
        assertFalse(activity.tv_login.isEnabled)
        activity.iv_read.performClick()
        assertTrue(activity.tv_login.isEnabled)
        activity.tv_login.performClick()
        waitUntil { activity.isFinishing }
        assertTrue(Store.instance.token.isNotEmpty())
        assertEquals("13900000602", Store.instance.user?.account)
        assertEquals("13900000602", Store.instance.oftenPhone)
        // A successful login posts exactly one LoginStatus, with isLogin true.
        assertEquals(listOf(true), statuses)
    }

    @Test
    fun aWrongCodeShowsTheServersMessageAndStays() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        requestCode(activity, "13900000603")
        val code = server.lastCode("13900000603")!!
        // Picks any six digits that differ from the server's code, so the entry is always wrong.
        activity.et_code.setText(if (code == "000000") "111111" else "000000")
        activity.iv_read.performClick()
        activity.tv_login.performClick()
        waitUntil { toastText() == "验证码错误" }
        assertFalse(activity.isFinishing)
        assertFalse(Store.instance.checkLogin())
        // A failed login posts no LoginStatus at all.
        assertTrue(statuses.isEmpty())
    }

    @Test
    fun agreementLinkOpensTheWebPageWithTitleAndUrl() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val text = activity.tv_rule.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(2, spans.size)
        // Of the two clickable spans, this picks the one that starts where the service-agreement
        // title begins in the text.
        spans.first { text.getSpanStart(it) == text.indexOf("《服务协议》") }.onClick(activity.tv_rule)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NormalWebActivity::class.java.name, started.component?.className)
        assertEquals(activity.getString(R.string.service_contract), started.getStringExtra("web_title"))

        // Only the path end is checked, so the test does not depend on the host the build points
        // at.
        assertTrue(started.getStringExtra("web_url")!!.endsWith("/appProtocolP.html"))

        val web = Robolectric.buildActivity(NormalWebActivity::class.java, started).setup().get()
        assertEquals("服务协议", web.findViewById<CommTitleView>(R.id.comm_title).getTitleContent())
        // The web screen shows the title passed in web_title and loads exactly the URL given in
        // web_url.
        assertEquals(started.getStringExtra("web_url"), shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun checkToLoginLeadsALoggedOutUserToSmsLogin() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var ran = false
        // The user is logged out after setUp, so checkToLogin must start LoginActivity instead of
        // running the final lambda.
        checkToLogin(activity, false, { _, _ -> }) { ran = true }
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(ran)
    }
}
