/*
 * Shows the user's orders for one month as a paged list that can be refreshed, loaded in more
 * pages, and filtered by a month picker. initData and showMonth set startTime and endTime to the
 * first and last day of a month and then call getDatas. getDatas fetches a page from SjsdApi in a
 * coroutine and hands the payload to setResultData, which either replaces the adapter's list or
 * appends to it. The fields page, startTime, endTime and orderListAsync are shared by these calls,
 * and only the newest request is kept. Tapping a row opens MyOrderDetailActivity with that row's
 * order data.
 */
package io.dcloud.H58D4092F.openinvoice

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.OrderInfoBean
import io.dcloud.H58D4092F.bean.OrderResponseMessage
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.user.MyOrderDetailActivity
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

import kotlinx.android.synthetic.main.activity_open_invoice_hostory_list.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

class OpenInvoiceHostoryListActivity : BaseActivity() {


    /**
     * Kept in a field so that the click handlers in the picker's custom layout can call returnData
     * and dismiss on the picker built in setTimePicker.
     */
    var timePickerView: TimePickerView? = null

    /**
     * Formats the month label in tv_date. setTimePicker parses that label back to preselect the
     * picker, so the two must use the same pattern.
     */
    val sdf = SimpleDateFormat("yyyy年MM月")
    /**
     * Pattern of the startTime and endTime strings sent to getOrderListAsync.
     */
    val filterFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * One-based page number. getDatas changes it before each request and undoes the increment when
     * a load-more fails.
     */
    var page = 1
    /**
     * First day of the selected month as yyyy-MM-dd. The first 8 characters of this string are
     * reused to build endTime.
     */
    var startTime: String? = null
    var endTime: String? = null


    private lateinit var myOrderTripsAdapter: MyOrderTripsAdapter
    override fun setLayoutId() = R.layout.activity_open_invoice_hostory_list
    /**
     * The request now in flight. A new getDatas call or cancelRequest cancels it.
     */
    var orderListAsync: Deferred<SjsdPayload<List<OrderInfoBean>>>? = null

    override fun cancelRequest() {

        orderListAsync?.cancelByActive()
    }

    /**
     * Sets the label to the current month, attaches the adapter, computes the current month's date
     * range and loads page 1.
     */
    override fun initData() {
        tv_date?.text = sdf.format(Date())
        myOrderTripsAdapter = MyOrderTripsAdapter(R.layout.item_open_invoice_history)

        recycler_view?.apply {

            layoutManager = LinearLayoutManager(getAppContext())
            adapter = myOrderTripsAdapter
        }
        myOrderTripsAdapter.setEmptyView(R.layout.empty_order)
        showLoading()
        val daysOfMonth = DateUtil.getDaysOfMonth(Date())
        // sdf keeps only year and month, so formatting and parsing with it gives day 1 of the
        // current month; filterFormat then yields a "yyyy-MM-01" string.
        startTime = filterFormat.format(sdf.parse(sdf.format(Date())))

        // "yyyy-MM-" followed by the last day of the month
        endTime = startTime?.subSequence(0, 8).toString() + daysOfMonth

        getDatas(false)
    }

    /**
     * A refresh restarts at page 1; load-more asks for the next page, and a failed one steps back.
     */
    private fun getDatas(loadMore: Boolean) {
        // The page number changes before the request is sent, so the request below uses the new
        // value.
        if (loadMore) {

            page += 1
        } else {

            page = 1
        }
        // Runs on the main thread so that field and view updates happen there; only the wait for
        // the result moves to IO.
        GlobalScope.launch(Dispatchers.Main) {
            try {

                // Cancelling the earlier request keeps a slower, older response from overwriting
                // the list after a newer refresh or month change.
                orderListAsync?.cancelByActive()
                // Stored in the field, on the main thread, so that cancelRequest and the next
                // getDatas call can cancel it. If the service is null, result is null and the
                // error toast path runs.
                orderListAsync =
                    SjsdApi.fastSjsdService?.getOrderListAsync(page, startTime, endTime)
                val request = orderListAsync
                val result = withContext(Dispatchers.IO) {

                    // Returns null when the request is null, so a missing service falls through to
                    // the error branch below.
                    return@withContext request?.await()
                }
                hideProgress()


                if (result != null) {
                    setResultData(result, loadMore)
                } else {
                    toastError("获取数据失败~")
                    if (loadMore) {

                        // Stepping back means the next load-more asks for the same page again.
                        page -= 1
                        refresh_layout?.finishLoadMore()
                    } else {

                        refresh_layout?.finishRefresh()
                    }
                }

            } catch (e: CancellationException) {

                e.printStackTrace()
            } catch (e: Throwable) {

                e.printStackTrace()
                hideProgress()
                // getErrorMessage receives a callback that re-runs quick login through
                // mQuickLoginPresenter with the token pair it supplies.
                toastError(
                    e.getErrorMessage { token, accessToken ->
                        mQuickLoginPresenter.quickLogin(
                            token = token,
                            accessToken = accessToken
                        )
                    }.toString()
                )
                if (loadMore) {

                    page -= 1
                    refresh_layout?.finishLoadMore()
                } else {

                    refresh_layout?.finishRefresh()
                }

            }
        }
    }

    /**
     * A failed payload only shows a toast. A successful one is filtered and then either replaces
     * the list (refresh) or is appended to it (load-more).
     */
    fun setResultData(
        result: SjsdPayload<List<OrderInfoBean>>,
        loadMore: Boolean
    ) {
        if (result.isOk()) {

            // Orders with status 9 or 10 are dropped, so the list shows only orders with other
            // statuses.
            val datas = ArrayList<OrderInfoBean>()

            result.data.forEach {
                if (!(it.orderStatus == 9 || it.orderStatus == 10)) {
                    datas.add(it)
                }
            }

            if (!loadMore) {
                // Replaces the adapter's whole list, so a refresh or a month change discards
                // earlier pages.
                myOrderTripsAdapter.setNewInstance(datas)
                refresh_layout?.finishRefresh()
            } else {
                // Appends into the adapter's own backing list and then redraws all rows.
                val currentList = myOrderTripsAdapter.data
                currentList.addAll(datas)
                myOrderTripsAdapter.notifyDataSetChanged()

                // Emptiness is checked before filtering, so a page holding only status 9 or 10
                // orders does not end paging.
                if (result.data.isEmpty()) {

                    refresh_layout?.finishLoadMoreWithNoMoreData()
                } else {
                    refresh_layout?.finishLoadMore()
                }
            }

        } else {
            toastError("获取数据失败~")
        }
    }

    override fun bindListener() {
        refresh_layout?.setOnRefreshListener {
            getDatas(false)
        }

        refresh_layout?.setOnLoadMoreListener {
            getDatas(true)
        }

        ll_date?.setOnClickListener {
            setTimePicker()
        }

        // The index points into the adapter's filtered list, not into the raw payload.
        myOrderTripsAdapter.setOnItemClickListener { _, view, i ->

            val orderInfoBean = myOrderTripsAdapter.data[i]
            val passengerId = orderInfoBean.passengerId
            val startLongitude = orderInfoBean.startLongitude
            val startLatitude = orderInfoBean.startLatitude
            val endLongitude = orderInfoBean.endLongitude
            val endLatitude = orderInfoBean.endLatitude
            val driverAvatar = orderInfoBean.driverAvatar
            val licensePlateNumber = orderInfoBean.licensePlateNumber
            val carColour = orderInfoBean.carColour
            val carModel = orderInfoBean.carModel
            val driverName = orderInfoBean.driverName
            // The title is the first character of the driver's name plus 师傅. A null or empty name
            // gives an empty title.
            val driverTitle = if (!driverName.isNullOrEmpty()) {
                "${driverName.substring(0, 1)}师傅"
            } else {
                ""
            }
            val serviceIntegral = orderInfoBean.serviceIntegral
            val driverPhone = orderInfoBean.driverPhone
            val driverId = orderInfoBean.driverId

            val orderStatus = orderInfoBean.orderStatus

            val orderResponseMessage = OrderResponseMessage(
                passengerId,
                startLongitude,
                startLatitude,
                endLongitude,
                endLatitude,
                driverAvatar,
                licensePlateNumber,
                carColour,
                carModel,
                driverTitle,
                serviceIntegral,
                driverPhone,
                driverId,
                orderStatus,
                "",
                ""
            )
            // hasPay is true for status 6 or lower. The order id, the message built above and the
            // isFormList flag go along as extras.
            startActivity<MyOrderDetailActivity>(
                "hasPay" to (orderInfoBean.orderStatus <= 6),
                "order_id" to orderInfoBean.id,
                OrderResponseMessage::class.java.simpleName to orderResponseMessage,
                "isFormList" to true
            )
        }
    }


    /**
     * Builds a year-and-month picker that starts on the month shown in tv_date. Selectable months
     * run from January 2020 to the current time.
     */
    private fun setTimePicker() {

        val selectedDate = Calendar.getInstance()
        selectedDate.time = sdf.parse(tv_date?.getTextStr())


        val startDate = Calendar.getInstance()
        // Calendar.set(year, month, day) with a zero-based month, so this is the first day of
        // January 2020.
        startDate[2020, 0] = 1
        val endDate = Calendar.getInstance()

        timePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, view ->
            showMonth(date)
        }).setDate(selectedDate).setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time, object : CustomListener {
                override fun customLayout(v: View) {
                    v.findViewById<View>(R.id.tv_finish).clickWithTrigger {
                        // returnData fires the OnTimeSelectListener, which calls showMonth before
                        // the picker closes.
                        timePickerView?.returnData()
                        // Dismissing after returnData means the new month is applied before the
                        // picker closes.
                        timePickerView?.dismiss()
                    }
                    v.findViewById<View>(R.id.tv_cancel).clickWithTrigger {
                        timePickerView?.dismiss()
                    }
                }
            }) //年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(
                booleanArrayOf(
                    true,
                    true,
                    false,
                    false,
                    false,
                    false
                )
            ).setDecorView(root_view)
            .setContentTextSize(22)
            .setLineSpacingMultiplier(1.5f)
            .setDividerColor(ContextCompat.getColor(this, R.color._eeeeee))
            .setTextXOffset(30, -30, 0, 0, 0, 0).build()

        timePickerView?.show()

    }


    /**
     * Updates the label and the date range from the picked date, then reloads from page 1.
     */
    private fun showMonth(date: Date) {
        tv_date?.text = sdf.format(date)
        val daysOfMonth = DateUtil.getDaysOfMonth(date)
        startTime = filterFormat.format(date)
        // Keeps the "yyyy-MM-" prefix and appends the month's day count, so for a 30-day month
        // endTime ends in "-30".
        endTime = startTime?.subSequence(0, 8).toString() + daysOfMonth

        showLoading()


        getDatas(false)

    }


    /**
     * Inner class so that getString can resolve through the activity. It binds one OrderInfoBean
     * to each row.
     */
    inner class MyOrderTripsAdapter(layoutRes: Int) :
        BaseQuickAdapter<OrderInfoBean, BaseViewHolder>(layoutRes) {
        override fun convert(holder: BaseViewHolder, item: OrderInfoBean) {


            // Order type 0 is shown as fast car; any other value is shown as special car.
            val orderType =
                if (item.orderType == 0) {
                    getString(R.string.fast_car)
                } else {
                    getString(R.string.special_car)
                }


            holder
                .setText(R.id.tv_type, orderType)


                .setText(
                    R.id.tv_time, DateUtil.formatOrderDate(
                        when (item.orderStatus) {
                            9 -> {
                                item.cancelTime
                            }
                            10 -> {
                                item.closeTime
                            }
                            else -> {
                                item.arriveDestTime
                            }
                        }
                    )
                )


                .setText(R.id.tv_start_place, item.startPlace)
                .setText(R.id.tv_end_place, item.endPlace)

                .setText(
                    R.id.tv_completed,
                    if (item.orderStatus > 6) {

                        if (item.orderStatus == 9 || item.orderStatus == 10) {

                            getString(R.string.close)
                        } else {

                            getString(R.string.completed)
                        }


                    } else {
                        getString(R.string.not_pay)
                    }
                )

        }
    }
}
