/*
 * Tests CommDialogUtils.showCommonDialog on a plain Activity. The title and confirm label appear
 * in the dialog. Confirm runs only onConfirm and dismisses the dialog, and cancel runs only
 * onCancel. Both callbacks append to one list, so its order shows which callback ran and how
 * often.
 */
package io.dcloud.H58D4092F.util

import android.app.Activity
import android.widget.TextView
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommDialogUtilsTest {

    @After
    fun tearDown() = closeWindows()

    @Test
    fun commonDialogRunsConfirmOrCancelAndCloses() {
        // The AppTheme is set before the dialog is inflated, so its layout resolves the app's
        // theme attributes.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        val ran = mutableListOf<String>()
        CommDialogUtils.getInstance().showCommonDialog(activity, "确定删除吗?", "删除", onConfirm = { ran += "confirm" }, onCancel = { ran += "cancel" })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确定删除吗?", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("删除", dialog.findViewById<TextView>(R.id.btn_confirm).text.toString())
        dialog.findViewById<TextView>(R.id.btn_confirm).performClick()
        assertEquals(listOf("confirm"), ran)
        assertFalse(dialog.isShowing)

        // This call passes no confirm label, and only the cancel path is checked.
        CommDialogUtils.instance.showCommonDialog(activity, "x", onConfirm = { ran += "confirm" }, onCancel = { ran += "cancel" })
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_cancel).performClick()
        assertEquals(listOf("confirm", "cancel"), ran)
    }
}
