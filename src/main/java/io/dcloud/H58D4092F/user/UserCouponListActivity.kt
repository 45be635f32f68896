/*
 * Shows the user's coupons in a pull-to-refresh list, loaded page by page from the coupon service,
 * and lets the user pick one. initData reads the amount and orderId extras, wires the adapter and
 * starts the first load. bindListener connects refresh and load-more to getCouponDatas, which
 * keeps one pending request in couponAsync and hands its payload to setCouponResult. Picking a
 * usable coupon returns its reduction amount and id as the activity result when an amount was
 * passed in, or otherwise posts a ConfirmTripsBean on the bus, and then closes the screen.
 */
package io.dcloud.H58D4092F.user

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.CouponBean
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H5B788FC4.bean.ConfirmTripsBean
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.text.SimpleDateFormat
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserCouponListActivity : BaseActivity() {

    /**
     * Both the click check and the row binding parse expireTime with this pattern, so the strings
     * must match it to be read.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * When null or empty, picking a coupon posts on the bus instead of setting an activity result.
     */
    private var amount: String? = null
    /**
     * Sent with every page request and stays null if the extra is absent.
     */
    private var orderId: String? = null
    private lateinit var mineCouponAdapter: MineCouponAdapter
    /**
     * Number of the last page requested, starting at 1.
     */
    var page = 1
    /**
     * Holds the pending request so that cancelRequest and each new load can cancel it first,
     * leaving only the latest load to deliver.
     */
    var couponAsync: Deferred<SjsdPayload<List<CouponBean>>>? = null

    override fun cancelRequest() {
        couponAsync?.let { cancelByActive(it) }
    }

    override fun initData() {
        amount = intent?.getStringExtra("amount")
        orderId = intent?.getStringExtra("orderId")
        mineCouponAdapter = MineCouponAdapter(R.layout.item_mine_coupon)
        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(this@UserCouponListActivity)
            adapter = mineCouponAdapter
        }
        // The adapter shows this layout whenever its data list is empty.
        mineCouponAdapter.setEmptyView(R.layout.empty_coupon)
        showLoading()
        // The first load is a refresh, so it asks for page 1.
        getCouponDatas(false)
    }

    private fun getCouponDatas(isLoadMore: Boolean) {
        if (isLoadMore) {
            // The page number moves before the request is sent. Load-more asks for the next page
            // (a failed one steps back) and refresh restarts at 1.
            page++
        } else {
            page = 1
        }
        // Runs on the main thread so hideProgress, toasts and view updates can touch views
        // directly; only the await moves to IO.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Cancels the previous load so that an older request still pending cannot deliver
                // after this one.
                couponAsync?.let { cancelByActive(it) }
                // Stored on the main thread, so the next call's cancel always sees it.
                couponAsync =
                        SjsdApi.getFastSjsdService()
                            ?.getCouponListAsync(page, 0, orderId)
                // A local copy is awaited, so a later call that replaces couponAsync does not
                // change which request this coroutine waits for.
                val request = couponAsync
                val payload = withContext(Dispatchers.IO) {
                    // If the service is null, the request and payload are null, and
                    // setCouponResult handles that as a failure.
                    request?.await()
                }
                hideProgress()
                setCouponResult(payload, isLoadMore)
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                hideProgress()
                // getErrorMessage gets a callback that logs in again through mQuickLoginPresenter
                // with the token and accessToken, and its result is shown as a toast.
                toastError(getErrorMessage(e) { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString())
                // Example: page is 3, load-more raises it to 4, and the request throws; page goes
                // back to 3, so the next load-more asks for 4 again.
                if (isLoadMore) {
                    page--
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                }
            }
        }
    }

    fun setCouponResult(payload: SjsdPayload<List<CouponBean>>?, isLoadMore: Boolean) {
        // A null or not-ok payload still finishes the refresh or load-more, so the indicator does
        // not keep spinning, and steps a load-more's page back.
        if (payload != null && isOk(payload)) {
            if (isLoadMore) {
                // New rows are appended to the rows already shown, and notifyDataSetChanged
                // redraws the whole list.
                mineCouponAdapter.data.addAll(payload.data)
                mineCouponAdapter.notifyDataSetChanged()
                // An empty page is read as the end of the list, and the layout is told there is no
                // more data to load.
                if (payload.data.isNotEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMoreWithNoMoreData()
                }
            } else {
                // A refresh replaces the whole list with a copy of the page-1 data.
                mineCouponAdapter.setNewInstance(payload.data.toMutableList())
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }
        } else {
            if (isLoadMore) {
                page--
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }
        }
    }

    override fun bindListener() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener(object :OnRefreshListener{

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getCouponDatas(false)
            }

        })
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getCouponDatas(true)
            }

        })
        mineCouponAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mineCouponAdapter.data[position]
            // Used coupons, and those shown as expired, cannot be picked
            if (bean.isUse == 1) return@setOnItemClickListener
            // A coupon with isForever set to 1 is never treated as expired, and an empty
            // expireTime counts as not expired; otherwise a parsed time before now blocks the
            // pick.
            if (bean.isForever != 1 && !bean.expireTime.isNullOrEmpty() && sdf.parse(bean.expireTime).time < System.currentTimeMillis()) return@setOnItemClickListener
            if (amount.isNullOrEmpty()) {
                val bus = ConfirmTripsBean(-1)
                BusProvider.getInstance().post(bus)
            } else {
                val intent = Intent().apply {
                    // The amount is sent as a String, and the id is sent under couponId.
                    putExtra("reductionAmount", bean.reductionAmount.toString() + "")
                    putExtra("couponId", bean.id)
                }
                setResult(Activity.RESULT_OK, intent)
            }

            // Runs after both branches, so every accepted pick closes the screen.
            finish()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_user_coupon
    }

    inner class MineCouponAdapter(resLayout: Int) :
            BaseQuickAdapter<CouponBean, BaseViewHolder>(resLayout) {
        /**
         * Binds one coupon row; every view is set on each call because holders are reused for
         * other rows.
         */
        override fun convert(holder: BaseViewHolder, item: CouponBean) {
            holder.setText(R.id.tv_coupon_price, item.reductionAmount.toString())
            // A limitAmount of exactly 0.0 shows a fixed label and hides tv_man and tv_yuan; any
            // other value shows the number with both views visible.
            if (item.limitAmount == 0.0) {
                holder.setText(R.id.tv_hint, "无门槛")
                holder.setVisible(R.id.tv_man, false)
                holder.setVisible(R.id.tv_yuan, false)
            } else {
                holder.setVisible(R.id.tv_man, true)
                holder.setVisible(R.id.tv_yuan, true)
                holder.setText(R.id.tv_hint, item.limitAmount.toString())
            }
            holder.setText(R.id.tv_name, item.couponName)
            holder.setText(R.id.tv_useage, "使用区域：" + item.areaName)
            // A useType other than 0, 1 or 2 leaves tv_type untouched, so a reused holder keeps
            // the text from the row it showed before.
            when (item.useType) {
                0 -> {
                    holder.setText(R.id.tv_type, "订单类型：全部")
                }
                1 -> {
                    holder.setText(R.id.tv_type, "订单类型：快车")
                }
                2 -> {
                    holder.setText(R.id.tv_type, "订单类型：出租车")
                }
            }
            if (item.isForever == 1) {
                holder.setText(R.id.tv_period, "永久")
            } else {
                // The period is cleared when expireTime is empty so that a reused holder drops the
                // date of an earlier row.
                if (!item.expireTime.isNullOrEmpty()) {
                    holder.setText(R.id.tv_period, item.expireTime)
                } else {
                    holder.setText(R.id.tv_period, "")
                }
            }

            // The label and background set here from isUse are only a first pass, because the
            // blocks below can replace them.
            holder.setText(
                    R.id.tv_use,
                    if (item.isUse == 0) getString(R.string.use_now) else getString(R.string.already_use)
            )
            holder.setBackgroundResource(
                    R.id.tv_use,
                    if (item.isUse == 0) R.drawable.shape_00b356_corner12 else R.drawable.shape_d8_corner12
            )
            // This block runs last, so for permanent coupons its label replaces the one set from
            // isUse.
            if (item.isForever == 1) {
                holder.setText(
                        R.id.tv_use,
                        getString(R.string.use_now)
                )
                holder.setBackgroundResource(
                        R.id.tv_use,
                            R.drawable.shape_00b356_corner12
                )
            } else {
                if (!item.expireTime.isNullOrEmpty()) {
                   // Uses the same past-time test as the click handler, so a row shown as expired
                   // is also one that cannot be picked.
                   if( sdf.parse(item.expireTime).time < System.currentTimeMillis()){
                       holder.setText(
                           R.id.tv_use,
                           getString(R.string.expired)
                       )
                       holder.setBackgroundResource(
                           R.id.tv_use,
                           R.drawable.shape_d8_corner12
                       )
                   }
                }

            }
        }
    }
}
