/*
 * Shows the orders for one calendar month in a paged list with pull-to-refresh and load-more. The
 * selected month is kept as a startTime/endTime pair in yyyy-MM-dd form. initData and showMonth
 * set that pair and then call getDatas, which fetches one page on the IO dispatcher and passes the
 * payload to setResultData. setResultData filters out statuses 9 and 10 and either replaces or
 * extends the adapter data before finishing the refresh layout. The pending Deferred is held in a
 * field so each new request and cancelRequest can cancel it, and tapping a row opens a detail
 * screen built from that order.
 */
package io.dcloud.H58D4092F.user

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.OrderInfoBean
import io.dcloud.H58D4092F.bean.OrderResponseMessage
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.openinvoice.OpenInvoiceMainActivity
import io.dcloud.H58D4092F.util.DateUtil
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getAppContext
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.getTextStr
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H5B788FC4.bean.SjsdPayload
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.android.synthetic.main.activity_order_trips.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity

class MyOrderListActivity : BaseActivity() {
    private lateinit var myOrderTripsAdapter: MyOrderTripsAdapter
    private var timePickerView: TimePickerView? = null
    /**
     * Month format shown in tv_date; setTimePicker parses tv_date back through it, and initData
     * uses a format-then-parse round trip to drop the day.
     */
    val sdf = SimpleDateFormat("yyyy年MM月")
    private var startTime: String? = null
    private var endTime: String? = null
    private var page: Int = 1
    val filterFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * The current request; getDatas replaces it each time, and cancelRequest cancels it.
     */
    private var orderListAsync: Deferred<SjsdPayload<List<OrderInfoBean>>>? = null

    override fun setLayoutId(): Int = R.layout.activity_order_trips
    override fun initData() {

        tv_date?.text = sdf.format(Date())
        myOrderTripsAdapter = MyOrderTripsAdapter(R.layout.item_mine_order)
        recycler_view?.run {
            layoutManager = LinearLayoutManager(getAppContext())
            adapter = myOrderTripsAdapter

        }
        myOrderTripsAdapter.setEmptyView(R.layout.empty_order)
        showLoading()
        val daysOfMonth = DateUtil.getDaysOfMonth(Date())
        // sdf keeps only year and month, so parsing its output yields the first day of the current
        // month, giving a startTime whose day field is 01.
        startTime = filterFormat.format(sdf.parse(sdf.format(Date())))
        // The first 8 characters of a yyyy-MM-dd string are the "yyyy-MM-" prefix, so appending
        // daysOfMonth, for example 30, ends the range on day 30 of the same month.
        endTime = "${startTime?.subSequence(0, 8)}$daysOfMonth"
        // The first load is a refresh, so it requests page 1 and replaces any rows.
        getDatas(false)
    }

    override fun cancelRequest() {
        orderListAsync?.cancelByActive()
    }

    private fun getDatas(loadmore: Boolean) {
        // A refresh restarts at page 1. Load-more asks for the next page; a failed one steps back.
        page = if (loadmore) {
            page + 1
        } else 1
        // Runs on the main dispatcher so the toasts and refresh-layout calls after the IO block
        // run on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Cancelling the previous request means only the newest page is applied. A
                // cancelled request ends in the CancellationException branch below.
                orderListAsync?.cancelByActive()
                val payload = withContext(Dispatchers.IO) {
                    // If fastSjsdService is null, the call chain yields null, and the null-payload
                    // branch reports a failure.
                    orderListAsync = SjsdApi.fastSjsdService?.getOrderListAsync(
                        page,
                        startTime,
                        endTime
                    )
                    orderListAsync?.await()
                }
                hideProgress()
                // A null payload counts as a failure. Load-more rolls page back by one so the next
                // attempt asks for the same page again.
                payload?.run {
                    setResultData(this, loadmore)

                } ?: run {
                    "获取数据失败~".toastError()
                    if (loadmore) {
                        page -= 1
                        refresh_layout?.finishLoadMore()
                    } else {
                        refresh_layout?.finishRefresh()
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is only logged: no toast, no page rollback, and the refresh layout
                // is not finished here.
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                hideProgress()
                // getErrorMessage is given a callback that runs quickLogin with the token pair it
                // supplies.
                val message = e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }
                message.toString().toastError()
                if (loadmore) {
                    page -= 1
                    refresh_layout?.finishLoadMore()
                } else {
                    refresh_layout?.finishRefresh()
                }
            }
        }
    }

    /**
     * A payload that is not ok only shows a toast and leaves the list and the refresh layout as
     * they are.
     */
    fun setResultData(result: SjsdPayload<List<OrderInfoBean>>, loadmore: Boolean) {
        if (result.isOk()) {
            val list = arrayListOf<OrderInfoBean>()
            for (data in result.data) {
                // orders with status 9 or 10 (cancelled / closed) are not listed
                if (data.orderStatus == 9 || data.orderStatus == 10)
                    continue
                list.add(data)
            }
            if (!loadmore) {
                // On a refresh, the filtered page replaces all rows.
                myOrderTripsAdapter.setNewInstance(list)
                refresh_layout?.finishRefresh()
            } else {
                // Load-more appends straight to the adapter's backing list, so the whole list has
                // to be redrawn through notifyDataSetChanged.
                myOrderTripsAdapter.data.addAll(list)
                myOrderTripsAdapter.notifyDataSetChanged()
                // Emptiness is checked before dropping statuses 9 and 10. A page holding only such
                // orders does not end load-more.
                if (result.data.isEmpty()) {
                    refresh_layout?.finishLoadMoreWithNoMoreData()
                } else {
                    refresh_layout?.finishLoadMore()
                }
            }

        } else "获取数据失败~".toastError()
    }

    override fun bindListener() {
        lay_open_invioce?.clickWithTrigger {
            startActivity<OpenInvoiceMainActivity>()
        }
        refresh_layout?.setOnRefreshListener {
            getDatas(false)
        }
        refresh_layout?.setOnLoadMoreListener {
            getDatas(true)
        }
        ll_date?.setOnClickListener {
            setTimePicker()
        }
        // position indexes the adapter data, which holds only the filtered orders.
        myOrderTripsAdapter.setOnItemClickListener { adapter, view, position ->
            val item = myOrderTripsAdapter.data[position]

            val orderResponseMessage = OrderResponseMessage(
                item.passengerId,
                item.startLongitude, item.startLatitude,
                item.endLongitude, item.endLatitude,
                item.driverAvatar, item.licensePlateNumber,
                item.carColour, item.carModel,
                if (item.driverName.isNullOrEmpty()) "" else
                    "${item.driverName?.substring(0, 1)}师傅", item.serviceIntegral, item.driverPhone,
                item.driverId, item.orderStatus,firstEndLatitude = "",firstEndLongitude = ""
            )
            startActivity<MyOrderDetailActivity>(
                "hasPay" to (item.orderStatus <= 6),
                "order_id" to item.id,
                "driverAlreadyPay" to true,
                OrderResponseMessage::class.java.simpleName to orderResponseMessage,
                "isFormList" to true

            )
        }

    }

    private fun setTimePicker() {
        val selectedDate = Calendar.getInstance()
        // The picker opens on the month currently shown in tv_date.
        selectedDate.time = sdf.parse(tv_date?.getTextStr())

        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so 0 means January. The selectable range runs from this
        // start to the current moment.
        startDate.set(2020, 0, 1)

        val endDate = Calendar.getInstance()

        timePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            showMonth(date)

        })
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time) {
                it.findViewById<TextView>(R.id.tv_finish).clickWithTrigger {
                    // returnData fires the OnTimeSelectListener, which calls showMonth, before the
                    // picker closes.
                    timePickerView?.returnData()
                    timePickerView?.dismiss()
                }
                it.findViewById<TextView>(R.id.tv_cancel).clickWithTrigger {
                    timePickerView?.dismiss()
                }
            }
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setDecorView(root_view)
            .setContentTextSize(22)
            .setLineSpacingMultiplier(1.5f)
            .setDividerColor(ContextCompat.getColor(this, R.color._eeeeee))
            .setTextXOffset(30, -30, 0, 0, 0, 0)
            .build()
        timePickerView?.show()
    }

    private fun showMonth(date: Date) {
        tv_date?.text = sdf.format(date)
        val daysOfMonth = DateUtil.getDaysOfMonth(date)
        // The picked date is formatted with its own day, while endTime takes only the year-month
        // prefix plus that month's day count.
        startTime = filterFormat.format(date)
        endTime = "${startTime?.subSequence(0, 8)}$daysOfMonth"
        // A month change always restarts at page 1 and replaces the list.
        showLoading()
        getDatas(false)
    }

    /**
     * Inner class so that convert can call the activity's getString.
     */
    inner class MyOrderTripsAdapter(
        layoutResId: Int,
    ) : BaseQuickAdapter<OrderInfoBean, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: OrderInfoBean) {
            holder.setText(R.id.tv_type,
                if (item.orderType == 0) getString(R.string.fast_car) else getString(R.string.special_car))
            holder.setText(R.id.sdv_date, DateUtil.formatOrderDate(
            when (item.orderStatus) {
                9 -> item.cancelTime
                10 ->item.closeTime
                else ->item.arriveDestTime
            }
            ))
            holder.setText(R.id.et_start_point, item.startPlace)
            holder.setText(R.id.et_thned_point, item.endPlace)
            // Statuses above 6 read close for 9 or 10 and completed otherwise. Any status of 6 or
            // lower reads not_pay.
            holder.setText(R.id.tv_completed, if (item.orderStatus > 6)
                if (item.orderStatus==9 || item.orderStatus==10 ) getString(R.string.close)else getString(R.string.completed)
            else getString(R.string.not_pay))

        }
    }

}
