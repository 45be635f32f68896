package io.dcloud.H58D4092F.openinvoice

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.adapter.MyOpenInvoiceListAdapter
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.OrderInfoBean
import io.dcloud.H58D4092F.bean.SelectEvent
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H58D4092F.widget.CommTitleView
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_open_invoice_main.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Invoicing by trip, in its plainest form: the finished trips from order/list, page by page, ticked through
 * MyOpenInvoiceListAdapter, which posts each selection as a SelectEvent on the app bus; the title's right text opens
 * OpenInvoiceHostoryListActivity. SjsdService has no invoice endpoint, so the ticked trips cannot be submitted.
 */
class OpenInvoiceMainActivity : BaseActivity() {

    private var orderListAsync: Deferred<SjsdPayload<List<OrderInfoBean>>>? = null
    private val orders: MutableList<OrderInfoBean> = ArrayList()
    private lateinit var invoiceAdapter: MyOpenInvoiceListAdapter
    private var page = 1

    override fun setLayoutId(): Int = R.layout.activity_open_invoice_main

    override fun initData() {
        BusProvider.getInstance().register(this)
        invoiceAdapter = MyOpenInvoiceListAdapter(orders, BusProvider.getInstance())
        // A tap ticks the trip in the adapter itself; nothing gives a long press more to do, so it leaves the list
        // and the selection as they are.
        invoiceAdapter.setOnItemClickListener(object : MyOpenInvoiceListAdapter.ItemClickListener {
            override fun onItemClick(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onItemLongClick(holder: RecyclerView.ViewHolder, position: Int) {}
        })
        recycler_view?.run {
            layoutManager = LinearLayoutManager(this@OpenInvoiceMainActivity)
            adapter = invoiceAdapter
        }
        refresh_layout?.setEnableRefresh(false)
        tv_selected?.text = "已选0个行程"
        showLoading()
        getDatas(false)
    }

    override fun bindListener() {
        comm_title?.rightContentClickListener = object : CommTitleView.RightContentClickListener {
            override fun rightClick() {
                startActivity<OpenInvoiceHostoryListActivity>()
            }
        }
        refresh_layout?.setOnLoadMoreListener {
            getDatas(true)
        }
    }

    /**
     * Page 1 first, then the next page on each load-more; an empty page ends paging.
     */
    private fun getDatas(loadMore: Boolean) {
        page = if (loadMore) page + 1 else 1
        GlobalScope.launch(Dispatchers.Main) {
            try {
                orderListAsync?.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    orderListAsync = SjsdApi.fastSjsdService?.getOrderListAsync(page)
                    orderListAsync?.await()
                }
                hideProgress()
                if (result.isOk()) {
                    // Only finished trips (the rows the adapter labels completed) can be invoiced.
                    val finished = result!!.data.filter { it.orderStatus > 6 && it.orderStatus != 9 && it.orderStatus != 10 }
                    orders.addAll(finished)
                    invoiceAdapter.notifyDataSetChanged()
                    if (result.data.isEmpty()) refresh_layout?.finishLoadMoreWithNoMoreData()
                    else refresh_layout?.finishLoadMore()
                } else {
                    toastError(result?.msg ?: "获取数据失败~")
                    refresh_layout?.finishLoadMore()
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                hideProgress()
                toastError(e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString())
                refresh_layout?.finishLoadMore()
            }
        }
    }

    /**
     * The trips currently ticked in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelect(event: SelectEvent) {
        tv_selected?.text = "已选${event.selectedList.size}个行程"
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    override fun cancelRequest() {
        orderListAsync?.cancelByActive()
    }
}
