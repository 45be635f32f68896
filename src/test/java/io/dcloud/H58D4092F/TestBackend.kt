package io.dcloud.H58D4092F

import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import io.dcloud.H58D4092F.util.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.SjsdServer

/**
 * The backend stand-in, started once in this process; the app reaches it through the sjsd.server setting.
 */
object TestBackend {

    val server: SjsdServer by lazy {
        SjsdServer().also {
            it.start(0)
            System.setProperty("sjsd.server", it.baseUrl())
        }
    }

    /**
     * Closes the windows a test left open (screens it did not end, dialogs). A reply that comes after the test then
     * lays out no view while the next test's setup runs the main looper with no application yet.
     */
    fun closeWindows() {
        val windows = WindowManagerGlobal.getInstance()
        for (name in windows.viewRootNames) windows.getRootView(name)?.let { windows.removeView(it, true) }
    }

    /** Runs the main looper until the condition holds, while the app's background work goes on. */
    fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Logs in as the phone through the SMS code the server logs, as the login screen does, and keeps the token. */
    fun login(phone: String): String {
        val service = io.dcloud.H58D4092F.net.SjsdApi.fastSjsdService!!
        kotlinx.coroutines.runBlocking {
            service.getSmsCodeAsync(phone).await()
            val token = service.loginAsync(phone, server.lastCode(phone)!!).await().data!!
            Store.instance.saveToken(token)
            Store.instance.user = service.getUserInfoAsync().await().data
        }
        return Store.instance.token
    }

    /**
     * Pulls up on a month's order list showing page 1, whose page 2 holds only cancelled orders and page 3 one
     * more: the first pull's order/list fails, the next asks for page 2 again, which adds nothing and leaves the
     * list open, and the last adds page 3.
     */
    fun pullUpPastAFailureAndACancelledPage(refresh: SmartRefreshLayout, trips: BaseQuickAdapter<*, *>) {
        var redrawn = 0
        trips.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                redrawn++
            }
        })
        val field = { name: String -> SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(refresh) }
        val loadMore = field("mLoadMoreListener") as OnLoadMoreListener
        server.failNext += "order/list"
        val toasts = ShadowToast.shownToastCount()
        loadMore.onLoadMore(refresh)
        waitUntil { ShadowToast.shownToastCount() > toasts }
        loadMore.onLoadMore(refresh)
        waitUntil { redrawn == 1 }
        assertEquals(10, trips.data.size)
        assertFalse(field("mFooterNoMoreData") as Boolean)
        loadMore.onLoadMore(refresh)
        waitUntil { trips.data.size == 11 }
    }
}
