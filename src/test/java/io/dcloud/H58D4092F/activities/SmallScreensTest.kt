/*
 * Checks several small pieces under Robolectric, each in its own test with a freshly built
 * activity: the back button of the task page, the toast of the WeChat entry activity and the
 * refusal of WxUtil when WeChat is not installed, the camera path of the web page's file chooser,
 * and the listener callbacks of CallBackDialogFragment. tearDown closes any windows a test leaves
 * open.
 */
package io.dcloud.H58D4092F.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.OnDisMissListener
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.dialogfragment.CallBackDialogFragment
import io.dcloud.H58D4092F.setting.NormalWebActivity
import io.dcloud.H58D4092F.wxapi.WXEntryActivity
import io.dcloud.H58D4092F.wxapi.WxUtil
import cn.sharesdk.wechat.utils.WXAppExtendObject
import cn.sharesdk.wechat.utils.WXMediaMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The task page, the WeChat entry and profile helper, the dialog-fragment base and the web page's camera, as the code has them. */
@RunWith(RobolectricTestRunner::class)
class SmallScreensTest {

    @After
    fun tearDown() = closeWindows()

    @Test
    fun theTaskPageClosesFromItsTitle() {
        val activity = Robolectric.buildActivity(FourSingleTaskActivity::class.java).setup().get()
        // The back arrow is searched for inside the title bar view, not in the whole screen.
        activity.findViewById<View>(R.id.comm_title).findViewById<View>(R.id.iv_left).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theWechatEntryShowsTheMessageAndTheProfileNeedsWechat() {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // The extInfo of the app-extend message is the text the entry activity shows as a toast.
        entry.onShowMessageFromWXReq(WXMediaMessage(WXAppExtendObject().apply { extInfo = "来自微信" }))
        assertEquals("来自微信", ShadowToast.getTextOfLatestToast())

        var got = false
        // The callback must not run when WeChat is missing; only the toast is expected.
        WxUtil.getWxInfo { got = true }
        // The toast is posted to the main looper, so idling is needed before it can be read.
        ShadowLooper.idleMainLooper()
        assertEquals("请安装微信~", ShadowToast.getTextOfLatestToast())
        assertEquals(false, got)
    }

    @Test
    fun aPhotoTakenForTheWebPageReachesItsFileChooser() {
        val web = Robolectric.buildActivity(NormalWebActivity::class.java).setup().get()
        val webView = web.findViewById<WebView>(R.id.webView)
        var chosen: Array<Uri?>? = null
        // These parameters describe an image input with capture turned on, and that is what sends
        // the web screen to the camera instead of a picker.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = true
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // the page's <input type="file" accept="image/*" capture> is tapped
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, ValueCallback { chosen = it }, params)
        // The camera intent is only recorded, so the test answers it itself.
        val camera = shadowOf(web).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // the camera writes the photo to the given uri and answers with an intent that has no data
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        // The camera result carries no data, so the chooser receives the EXTRA_OUTPUT uri that was
        // handed to the camera, as a one-element array.
        assertEquals(listOf(camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)), chosen?.toList())
    }

    @Test
    fun theDialogFragmentReportsShowingAndDismissal() {
        // A plain Activity is enough, because the fragment only needs a fragment manager.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val fragment = CallBackDialogFragment()
        fragment.setDisMissListener(object : OnDisMissListener {
            override fun OnCloseClick() {}
            override fun OnShowing() {
                calls += "showing"
            }
            override fun OnSubmitClick() {}
            override fun OnDisMiss() {
                calls += "dismissed"
            }
        })
        // The fragment belongs to the platform's deprecated fragment classes.
        @Suppress("DEPRECATION")
        fragment.show(activity.fragmentManager, "dialogment")
        // Because show commits asynchronously, idling makes OnShowing fire before dismiss is
        // called.
        ShadowLooper.idleMainLooper()
        fragment.dismiss()
        ShadowLooper.idleMainLooper()
        // Each callback fires exactly once, with showing coming before dismissed.
        assertEquals(listOf("showing", "dismissed"), calls)
    }
}
