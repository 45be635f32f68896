/*
 * Shows the user's wallet: a paged list of balance entries for one chosen month, plus summary
 * labels. initData builds the list and sets startTime and endTime to the first and last day of the
 * current month. onResume, pull-to-refresh, load-more and a month picked in the picker all go
 * through getWallDetailData. That method shares page, startTime, endTime and the walletDetailAsync
 * handle, and hands each result to setResultData. setResultData either replaces the list and
 * updates the labels, or appends a page.
 */
package io.dcloud.H58D4092F.user

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.jalrimex.comm.util.ToastUtil

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.footer.ClassicsFooter

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.UserBean
import io.dcloud.H58D4092F.bean.WalletBean
import io.dcloud.H58D4092F.bean.WalletBeanData
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.DateUtil
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.getTextStr
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_user_wallet.*
import kotlinx.android.synthetic.main.pickerview_custom_time.view.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

class UserWalletActivity : BaseActivity() {

    /**
     * Holds the latest detail request so that the next load, or cancelRequest, can cancel it.
     */
    private var walletDetailAsync: Deferred<SjsdPayload<WalletBeanData>>? = null
    private var userInfoAsync: Deferred<SjsdPayload<UserBean>>? = null

    private var timePickerView: TimePickerView? = null
    private var walletAdapter: WalletAdapter? = null
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * Formats the month label shown in tv_date; setTimePicker also parses that label back with
     * this pattern.
     */
    val sdf = SimpleDateFormat("yyyy年MM月")
    val filterFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * One-based page number; it goes up before a load-more and back down when that load fails.
     */
    private var page = 1
    override fun cancelRequest() {
        walletDetailAsync?.cancelByActive()
        userInfoAsync?.cancelByActive()
    }


    override fun initData() {
        refresh_layout?.setRefreshFooter(ClassicsFooter(this))
        walletAdapter = WalletAdapter(R.layout.item_user_wallet)
        mRecyclerView?.run {
            layoutManager = LinearLayoutManager(this@UserWalletActivity)
            adapter = walletAdapter
        }
        walletAdapter?.setEmptyView(R.layout.empty_wallet)
        tv_date?.text = sdf.format(Date())
        showLoading()
        val daysOfMonth = DateUtil.getDaysOfMonth(Date())
        // Formatting to the month label and parsing it back drops the day and time, so startTime
        // is the first day of the current month as yyyy-MM-dd.
        startTime = filterFormat.format(sdf.parse(sdf.format(Date())))
        // subSequence(0, 8) keeps the "yyyy-MM-" prefix and appends the day count, so in a 30-day
        // month endTime ends in "-30".
        endTime = "${startTime?.subSequence(0, 8)}$daysOfMonth"
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in initData reloads page 1 each time the screen comes back, for
        // example after WithdrawActivity.
        getWallDetailData(false)
    }

    /**
     * A refresh resets to page 1; load-more asks for the next page with the same date range, and a
     * failed load-more steps back.
     */
    private fun getWallDetailData(isLoadMore: Boolean) {
        if (isLoadMore) {
            page++
        } else page = 1
        // Runs on Main so that the view updates after withContext happen on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Cancels a still-running earlier detail request before starting this one, so two
                // responses don't race to fill the list.
                walletDetailAsync?.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    // fastSjsdService is nullable; if it is null, result is null and takes the
                    // failure branch below.
                    walletDetailAsync = SjsdApi.fastSjsdService?.getAmountDetailDataAsync(
                        page,
                        startTime, endTime
                    )
                    walletDetailAsync?.await()
                }
                hideProgress()
                if (null != result) {
                    setResultData(result, isLoadMore)
                } else {
                    ToastUtil.showErrorToast("获取数据失败~")
                    if (isLoadMore) {
                        // Undoes the page++ from the start so the next load-more asks for the same
                        // page again.
                        page--
                        refresh_layout?.finishLoadMore()
                    } else
                        refresh_layout?.finishRefresh()
                }
            } catch (e: CancellationException) {
                // A cancelled request is only logged; the refresh indicator is left to the timed
                // finish set in bindListener.
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                hideProgress()
                // getErrorMessage is given a callback that runs quick login with the token pair,
                // and the text it returns is shown as an error toast.
                e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString().toastError()
                if (isLoadMore) {
                    page--
                    refresh_layout?.finishLoadMore()
                } else
                    refresh_layout?.finishRefresh()
            }
        }
    }

    private fun setResultData(
        result: SjsdPayload<WalletBeanData>?,
        isLoadMore: Boolean
    ) {
        if (result.isOk()) {
            if (!isLoadMore) {
                // Only a refresh, not a load-more, replaces the list and rewrites the summary
                // labels.
                walletAdapter?.setNewInstance(result?.data?.detailList)
                refresh_layout?.finishRefresh()
                //邀请人数
                val shareCount = result?.data?.shareCount
                tv_invite_count?.text = "邀请人数：$shareCount"
                result?.data?.withdrawalAccountPassenger?.run {
                    //签到金
                    tv_sign_coin?.text = "签到金：${signRedPacketAmount}元"
                    // An empty or null balance is shown as 0.00.
                    tv_balance?.text = "余额：${if (balance.isNullOrEmpty())"0.00" else balance}元"
                    tv_order_coin?.text = "邀请返现：${shareCashBack}元"
                    // orderCashBack has no label of its own but is one of the three values passed
                    // to saveTwoDecimals for the total.
                    tv_amount?.text = "总收益：${DateUtil.saveTwoDecimals(signRedPacketAmount!! + shareCashBack!!+ orderCashBack!!)}元"

                }
            } else {
                // Appends the page to the adapter's data, then notifyDataSetChanged redraws the
                // whole list.
                result?.data?.detailList?.let { walletAdapter?.data?.addAll(it) }
                walletAdapter?.notifyDataSetChanged()
                // An empty page means there is nothing further, so the footer switches to its
                // no-more-data state.
                if (result?.data?.detailList.isNullOrEmpty()) {
                    refresh_layout?.finishLoadMoreWithNoMoreData()
                } else refresh_layout?.finishLoadMore()
            }
        } else {
            // On a non-OK response the page step is rolled back; the indicator still ends through
            // the timed finish in bindListener.
            if (isLoadMore) page--
            ToastUtil.showErrorToast("获取数据失败~")
        }
    }


    override fun bindListener() {
        ll_withdraw?.clickWithTrigger { startActivity<WithdrawActivity>() }
        refresh_layout?.setOnRefreshListener {
            getWallDetailData(false)
            // Ends the refresh indicator after 1500 ms whatever the request's outcome.
            it.finishRefresh(1500)
        }
        refresh_layout?.setOnLoadMoreListener {
            getWallDetailData(true)
            it.finishLoadMore(1500)
        }
        ll_date?.clickWithTrigger {
            setTimePicker()
        }
    }

    private fun setTimePicker() {
        val selectedDate = Calendar.getInstance()
        // The picker opens on the month currently shown, read back from the tv_date label.
        selectedDate.time = sdf.parse(tv_date?.getTextStr())
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so 0 puts the lower bound in the first month of that
        // year.
        startDate.set(2020, 0, 1)
        // The upper bound is now, so a future month can't be picked.
        val endDate = Calendar.getInstance()
        timePickerView = TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v -> showMonth(date) })
            .setDate(selectedDate)
            .setRangDate(startDate, endDate) // 起始终止年月日设定
            .setLayoutRes(R.layout.pickerview_custom_time) { v ->
                v.tv_finish.clickWithTrigger {
                    // returnData fires the OnTimeSelectListener, which applies the date through
                    // showMonth.
                    timePickerView?.returnData()
                    timePickerView?.dismiss()
                }
                // Cancel only dismisses the picker without calling returnData, so the shown month
                // stays the same.
                v.tvCancle.clickWithTrigger { timePickerView?.dismiss() }
            }
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setDecorView(root_view)
            .setContentTextSize(22)
            .setLineSpacingMultiplier(1.5f)
            .setDividerColor(ContextCompat.getColor(this, R.color._eeeeee))
            .setTextXOffset(30, -30, 0, 0, 0, 0) // 设置X轴倾斜角度[ -90 , 90°]
            .build()

        timePickerView?.show()
    }

    private fun showMonth(date: Date) {
        tv_date?.text = sdf.format(date)
        val daysOfMonth = DateUtil.getDaysOfMonth(date)
        // The day part comes from the picked Date as it is, while endTime reuses its "yyyy-MM-"
        // prefix plus the month's day count.
        startTime = filterFormat.format(date)
        endTime = "${startTime?.subSequence(0, 8)}$daysOfMonth"
        // A new month always reloads from page 1.
        getWallDetailData(false)
    }

    /**
     * Declared inner so that convert can use the activity's getString and context for colors.
     */
    inner class WalletAdapter(resId: Int) : BaseQuickAdapter<WalletBean, BaseViewHolder>(resId) {
        override fun convert(holder: BaseViewHolder, item: WalletBean) {
            holder.setText(
                R.id.tv_type,
                when (item.type) {
                    0 -> getString(R.string.sign_rp)
                    1 -> getString(R.string.withdraw)
                    2 -> getString(R.string.riding_coin)
                    3 -> getString(R.string.regist_coin)
                    4 -> getString(R.string.invite_coin)
                    5 -> getString(R.string.invite_first_coin)
                    else -> ""
                }
            )
            holder.setText(R.id.tv_time, DateUtil.formatOrderDate(item.updateTime))
            holder.setText(
                R.id.tv_money,
                "${if (item.type == 1) "-" else "+"}${item.amount}"
            )
            holder.setTextColor(
                R.id.tv_money,
                if (item.type == 1) ContextCompat.getColor(
                    this@UserWalletActivity,
                    R.color._333333
                ) else ContextCompat.getColor(this@UserWalletActivity, R.color._fa741e)
            )
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_user_wallet
}
