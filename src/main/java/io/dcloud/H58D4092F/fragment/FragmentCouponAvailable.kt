/*
 * Shows a paged list of coupons for one use status and lets the user pick one. initData sets up
 * the list and starts the first load. bindListener wires pull-to-refresh and load-more to
 * getCouponDatas, which fetches a page off the main thread and passes it to setCouponResult. The
 * page number, the pending request and the running job are shared between these calls and read by
 * later loads. bindListener reads mineCouponAdapter, so initData must have run before it.
 */
package io.dcloud.H58D4092F.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.adapter.MineCouponAdapter
import io.dcloud.H58D4092F.base.BaseFragment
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FragmentCouponAvailable : BaseFragment() {
    /**
     * Taken from the host activity's intent. When it is null or empty, a tap posts a bus event
     * instead of returning a result.
     */
    private var amount: String? = null

    /**
     * Read from the fragment arguments and sent with every request. The !! in onCreate throws when
     * no arguments were set.
     */
    internal var useStatus = 0

    /**
     * Holds the last request, so the next load can cancel it before it starts its own.
     */
    internal var couponAsync: Deferred<SjsdPayload<List<CouponBean>>>? = null

    /** The running load, cancelled with the view so that its answer never reaches a gone view. */
    private var couponJob: Job? = null

    private lateinit var mineCouponAdapter: MineCouponAdapter

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * A 1-based page number. Load-more moves it forward, and a failed load-more moves it back.
     */
    internal var page = 1
    private var size = 10

    private var handler = Handler()
    /**
     * Parses a coupon's expireTime so it can be compared with the current clock.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("FragmentCouponAvailable->            onCreate")
        useStatus = arguments?.getInt("useStatus")!!
        println("useStatus->" + useStatus)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        println("FragmentCouponAvailable->            onViewCreated")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        println("FragmentCouponAvailable->            onActivityCreated")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        println("FragmentCouponAvailable->            onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        println("FragmentCouponAvailable->            onAttach")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        couponJob?.cancel()
    }

    override fun setLayoutId() = R.layout.fragment_coupon_available
    /**
     * Dereferences view!!, so it must run after the view exists. It ends with a refresh-style load
     * of page 1 behind the loading indicator.
     */
    override fun initData() {
        amount = activity?.intent?.getStringExtra("amount")
        mineCouponAdapter = MineCouponAdapter(R.layout.item_mine_coupon)
        view!!.findViewById<RecyclerView>(R.id.recycler_view)?.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = mineCouponAdapter
        }
        mineCouponAdapter.setEmptyView(R.layout.empty_coupon)
        showLoading()
        getCouponDatas(false)
    }

    /**
     * 获取数据
     */
    private fun getCouponDatas(isLoadMore: Boolean) {
        // A refresh always restarts from page 1. A load-more advances the page before the request
        // reads it, and a failed load-more steps it back.
        if (isLoadMore) {
            page += 1
        } else
            page = 1
        // Launched on Main so that hideProgress, adapter changes and view lookups stay on the main
        // thread. Only the await moves to IO.
        couponJob = GlobalScope.launch(Dispatchers.Main) {
            try {
                //取消之前的任务
                if (couponAsync != null) {
                    couponAsync!!.cancelByActive()
                }

                // Result is null when fastSjsdService is null, and setCouponResult treats that as
                // a failed load.
                val result = withContext(Dispatchers.IO) {
                    couponAsync = SjsdApi.fastSjsdService?.getCouponListAsync(page, useStatus)
                    couponAsync?.await()
                }
                //关闭Loading，如果加载成功的话
                hideProgress()
                //处理加载到的数据
                setCouponResult(result, isLoadMore)
            } catch (e: CancellationException) {
                // A cancelled load is caught here before the general handler. It shows no toast,
                // leaves the page alone and does not finish the refresh indicator.
                e.printStackTrace()
            } catch (t: Throwable) {
                //关闭Loading，如果加载失败的话
                t.printStackTrace()
                hideProgress()
                toastError(getErrorMessage(t).toString())
                // For example, a load-more that moved page from 2 to 3 and then failed sets it
                // back to 2, so the next attempt asks for page 3 again.
                if (isLoadMore) {
                    page -= 1
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                    return@launch
                }
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }
        }
    }

    /**
     * On success, a load-more appends to the current rows and a refresh replaces them.
     */
    internal fun setCouponResult(result: SjsdPayload<List<CouponBean>>?, isLoadMore: Boolean) {
        // A null or not-ok payload leaves the list unchanged, ends the running refresh or load-more
        // and steps a load-more's page back.
        if (result != null && result.isOk()) {
            //将数据填充到数据列表
            if (isLoadMore) {
                mineCouponAdapter.data.addAll(result.data)
                mineCouponAdapter.notifyDataSetChanged()
                // A page with no rows tells the layout that there is nothing more to load, and
                // load-more stops offering further pages.
                if (!result.data.isEmpty()) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                }else{
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMoreWithNoMoreData()

                }
            } else {
                // toMutableList makes a new list, so later addAll calls change the adapter's copy
                // and not the payload's list.
                mineCouponAdapter.setNewInstance(result.data.toMutableList())
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }
        } else {
            //关闭刷新信号
            if (isLoadMore) {
                page -= 1
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }
        }


    }

    override fun bindListener() {
        // Every pull-to-refresh restarts from page 1 and replaces the whole list.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener {
            getCouponDatas(false)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnLoadMoreListener {
            getCouponDatas(true)
        }
        // position indexes mineCouponAdapter.data, which holds the rows appended across all loaded
        // pages.
        mineCouponAdapter.setOnItemClickListener { adapter, view, position ->
            var itemCoupon  =mineCouponAdapter.data.get(position)
            // Used coupons, and those shown as expired, ignore the tap, and the screen stays open.
            if (itemCoupon.isUse==1 || (!itemCoupon.expireTime.isNullOrEmpty() && sdf.parse(itemCoupon.expireTime).time < System.currentTimeMillis())){
                return@setOnItemClickListener
            }

            // Without an amount, the pick is only announced on the bus with -1. With an amount,
            // the host gets RESULT_OK carrying the coupon's reductionAmount as a string and its
            // id.
            if (amount.isNullOrEmpty()){
                BusProvider.Companion.getInstance().post(ConfirmTripsBean(-1))
            }else{
                activity?.also {
                    var intent=Intent()
                    intent.putExtra("reductionAmount",itemCoupon.reductionAmount.toString())
                    intent.putExtra("couponId",itemCoupon.id)
                    it.setResult(Activity.RESULT_OK,intent)
                }
            }

            // Reached for every coupon that passed the check above, whichever branch ran.
            activity?.finish()
        }
    }


}
