package io.dcloud.H58D4092F

import android.Manifest
import android.app.Activity
import android.app.DialogFragment
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import io.dcloud.H58D4092F.TestBackend.closeWindows
import io.dcloud.H58D4092F.TestBackend.waitUntil
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as a phone would, for a look at it (not a test; it asserts nothing):
 * `mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Robolectric creates the application from the manifest; this starts the backend stand-in in this process, launches
 * the manifest's launcher activity and follows the screens it starts (the guide on a first start, whose last page is
 * tapped) to the home screen, agrees to the first start's consent and permission dialogs, waits for the pickup point,
 * prints the resumed activity and writes target/screens/main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {

    @After
    fun tearDown() = closeWindows()

    @Test
    fun run() {
        println("Backend stand-in on " + TestBackend.server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity
        while (true) {
            val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(screen, intent).setup().get()
            println("Started " + screen.simpleName)
            if (activity is MainActivity) break
            if (activity is GuideActivity) {
                val pager = activity.findViewById<ViewPager>(R.id.view_pager)
                pager.currentItem = 2
                shadowOf(Looper.getMainLooper()).idle()
                (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.getTag(R.drawable.icon_guide3) == 2 }.performClick()
            }
            val started = activity
            waitUntil(20000) { shadowOf(started).peekNextStartedActivity() != null }
            intent = shadowOf(activity).nextStartedActivity
        }
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.bt_ok) != null }?.let {
            it.findViewById<View>(R.id.bt_ok).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            (activity.fragmentManager.findFragmentByTag("dialogment") as DialogFragment).dialog.findViewById<View>(R.id.bt_ok).performClick()
        }
        val home = activity
        waitUntil { home.findViewById<TextView>(R.id.tv_start).text.isNotEmpty() }
        println("Resumed activity: " + activity.javaClass.name + " (pickup: " + home.findViewById<TextView>(R.id.tv_start).text + ")")

        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screens/main.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
