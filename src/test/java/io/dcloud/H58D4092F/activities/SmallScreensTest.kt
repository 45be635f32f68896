package io.dcloud.H58D4092F.activities

import android.app.Activity
import android.view.View
import io.dcloud.H58D4092F.OnDisMissListener
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.dialogfragment.CallBackDialogFragment
import io.dcloud.H58D4092F.wxapi.WXEntryActivity
import io.dcloud.H58D4092F.wxapi.WxUtil
import cn.sharesdk.wechat.utils.WXAppExtendObject
import cn.sharesdk.wechat.utils.WXMediaMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The task page, the WeChat entry and profile helper, and the dialog-fragment base, as the code has them. */
@RunWith(RobolectricTestRunner::class)
class SmallScreensTest {

    @Test
    fun theTaskPageClosesFromItsTitle() {
        val activity = Robolectric.buildActivity(FourSingleTaskActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.comm_title).findViewById<View>(R.id.iv_left).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theWechatEntryShowsTheMessageAndTheProfileNeedsWechat() {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onShowMessageFromWXReq(WXMediaMessage(WXAppExtendObject().apply { extInfo = "来自微信" }))
        assertEquals("来自微信", ShadowToast.getTextOfLatestToast())

        var got = false
        WxUtil.getWxInfo { got = true }
        ShadowLooper.idleMainLooper()
        assertEquals("请安装微信~", ShadowToast.getTextOfLatestToast())
        assertEquals(false, got)
    }

    @Test
    fun theDialogFragmentReportsShowingAndDismissal() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val fragment = CallBackDialogFragment()
        fragment.setOnDisMissListener1(object : OnDisMissListener {
            override fun OnCloseClick() {}
            override fun OnShowing() {
                calls += "showing"
            }
            override fun OnSubmitClick() {}
            override fun OnDisMiss() {
                calls += "dismissed"
            }
        })
        @Suppress("DEPRECATION")
        fragment.show(activity.fragmentManager, "dialogment")
        ShadowLooper.idleMainLooper()
        fragment.dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("showing", "dismissed"), calls)
    }
}
