/*
 * Shows one ride order in full. It draws the driving route between the order's start and end
 * points on the map and fills a bottom sheet with driver details and a fare breakdown. The rider
 * can then pay by WeChat or Alipay, apply a coupon and rate the trip. initData reads the intent
 * extras and the serialized OrderResponseMessage, decides which panels are visible and starts the
 * route search; onResume refetches the order info, which flows through setTripsDetail into
 * setPayDetail. The WeChat result arrives over the event bus in onWxResp and the Alipay result in
 * the handler, and both lead to paySuccess, which swaps the payment panel for the rating panel.
 */
package io.dcloud.H58D4092F.user

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import coil.Coil
import coil.request.LoadRequestBuilder
import coil.request.execute
import coil.request.imageLoader
import coil.transform.CircleCropTransformation

import com.alipay.sdk.app.PayTask
import com.amap.api.maps.AMap
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelpay.PayReq

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.SjsdApplication
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.OrderAppraiseBean
import io.dcloud.H58D4092F.bean.OrderInfoBean
import io.dcloud.H58D4092F.bean.OrderResponseMessage
import io.dcloud.H58D4092F.bean.PayResult
import io.dcloud.H58D4092F.bean.QueryChargeBean
import io.dcloud.H58D4092F.bean.RidingCoin
import io.dcloud.H58D4092F.bean.SafeNoticeBean
import io.dcloud.H58D4092F.bean.WxPayInfo
import io.dcloud.H58D4092F.bean.WxResp
import io.dcloud.H58D4092F.cardetail.ConfirmTripsActivity
import io.dcloud.H58D4092F.cardetail.WaitDriverActivity
import io.dcloud.H58D4092F.manager.AppManager
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.DateUtil
import io.dcloud.H58D4092F.util.ScreenUtils
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.Util
import io.dcloud.H58D4092F.util.appContext
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.getTextStr
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.setDrawable
import io.dcloud.H58D4092F.util.setVisible
import io.dcloud.H58D4092F.util.stopService
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastSuccess
import io.dcloud.H58D4092F.util.toastWarn
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H58D4092F.webservice.TaskExecutor
import io.dcloud.H58D4092F.user.getOrderStatus as loadOrderStatus
import io.dcloud.H58D4092F.user.getSafeNoticeData as loadSafeNoticeData
import io.dcloud.H58D4092F.widget.CommTitleView
import io.dcloud.H58D4092F.widget.DrivingRouteOverlay
import io.dcloud.H5B788FC4.bean.ConfirmTripsBean
import io.dcloud.H5B788FC4.bean.PayloadResult
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_order_detail.*
import kotlinx.android.synthetic.main.layout_appraise.*
import kotlinx.android.synthetic.main.layout_driver_info.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivityForResult

/**
 * Listens for AMap route search results; only the driving callback does work, because
 * initRouteSearch only starts driving searches.
 */
class MyOrderDetailActivity : BaseActivity(), RouteSearch.OnRouteSearchListener {

    /**
     * Whether the fare list is expanded; the tv_detail click updates the views first and then
     * flips this flag.
     */
    private var isShowDetail = true

    /**
     * Driver phone copied from the order message in initData and dialled by callPhone.
     */
    private var dirverPhone: String? = ""

    private var diriverId: String? = null

    private var aMap: AMap? = null

    private var mStartPoint: LatLonPoint? = null//起点，

    private var mEndPoint: LatLonPoint? = null//终点

    private var orderMessage: OrderResponseMessage? = null

    private lateinit var payDetailAdapter: PayDetailAdapter

    /**
     * Copied from the order message in initData. Status 9 or 10 hides the fare and payment panels,
     * skips the loading dialog and changes the last argument passed to addToMap. Status 7 triggers
     * paySuccess in setOrderDetailStatus.
     */
    private var orderStatus = 6

    /**
     * Read from the order_id extra; sent with the driver order and appraisal requests and passed
     * on to the coupon and bad-comment screens.
     */
    var orderId: String? = null

    // 进入列表时  已完成订单   待评价订单
    private var isFormList = false

    //司机已确认付款
    private var driverAlreadyPay = false

    //订单是否待支付
    private var hasPay: Boolean? = true

    /**
     * Selected payment channel: 1 sends tv_confirm_pay to the WeChat flow and 2 to the Alipay
     * flow; the ll_weixin and ll_zfb clicks toggle it.
     */
    private var payType = 1
    //微信支付需要的订单信息
    var wxPayInfo: WxPayInfo? = null
    //实际支付金额
    var totalAmount: String? = null
    //订单公里数
    private var orderDistance: String = "0.00"

    /**
     * Set first thing in paySuccess, so a later status of 7 in setOrderDetailStatus does not run
     * the success flow a second time.
     */
    private var isPaySuccess = false
    //订单评价信息请求
    private var orderAppraiseAsync: Deferred<SjsdPayload<OrderAppraiseBean>>? = null

    var orderInfoAsync: Deferred<SjsdPayload<OrderInfoBean>>? = null

    var orderStatusAsync: Deferred<SjsdPayload<OrderInfoBean>>? = null

    var wxPayInfoAsync: Deferred<JsonObject>? = null

    var zfbPayInfoAsync: Deferred<SjsdPayload<String>>? = null

    private var paySuccessMessage: Deferred<PayloadResult>? = null

    private var appraiseOrderAsync: Deferred<PayloadResult>? = null

    var safeNoticeAsync: Deferred<SjsdPayload<List<SafeNoticeBean>>>? = null

    var ridingCoinAsync: Deferred<SjsdPayload<RidingCoin>>? = null

    private var queryChargeAsync: Deferred<SjsdPayload<QueryChargeBean>>? = null

    private var driverOrderAsync: Deferred<SjsdPayload<String>>? = null

    /**
     * Tallest the bottom sheet may grow: screen height minus the title bar height. It stays 0
     * until the title has been laid out.
     */
    private var behaviorMaxHeight = 0

    //选中的优惠券ID
    var couponId: String? = null

    private var dialog: Dialog? = null

    /**
     * Once a coupon is applied, setTripsDetail stops overwriting tv_real_price, so the discounted
     * price set in onActivityResult survives later refreshes.
     */
    private var isCouponSelected = false

    var gson = Gson()

    override fun setLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * Calls cancelByActive on each stored request Deferred; fields that are still null are skipped
     * by the safe calls.
     */
    override fun cancelRequest() {
        orderInfoAsync?.cancelByActive()
        orderStatusAsync?.cancelByActive()
        wxPayInfoAsync?.cancelByActive()
        zfbPayInfoAsync?.cancelByActive()
        paySuccessMessage?.cancelByActive()
        appraiseOrderAsync?.cancelByActive()
        orderAppraiseAsync?.cancelByActive()
        safeNoticeAsync?.cancelByActive()
        queryChargeAsync?.cancelByActive()
        ridingCoinAsync?.cancelByActive()
        driverOrderAsync?.cancelByActive()
    }

    /**
     * Registers with the event bus before the layout is set, so onWxResp can receive WeChat
     * payment results; onDestroy unregisters.
     */
    override fun beforeSetContentView() {
        BusProvider.instance.register(this)
    }

    /**
     * The saved state is forwarded to the map view, and the bottom sheet starts expanded.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        map_view?.onCreate(savedInstanceState)
        // 初始化地图控制器对象
        setUpMap()
        // 弹出框
        val behavior = BottomSheetBehavior.from(scroll_view)
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // The title height is only known after layout, so the maximum is computed in a posted
        // runnable; a 2000 px screen with a 150 px title gives 1850.
        comm_title?.post {
            behaviorMaxHeight = ScreenUtils.getScreenHeight(this) - comm_title.height
        }
        behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Log.e("behavior", " onStateChanged --   newState ==" + newState)
                // Whenever the sheet settles in any state other than dragging, its height is
                // clamped to behaviorMaxHeight so it stays below the title bar.
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    var param = bottomSheet.layoutParams
                    if (bottomSheet.height > behaviorMaxHeight) {
                        param.height = behaviorMaxHeight
                        bottomSheet.layoutParams = param
                    }

                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                Log.e("behavior", " onSlide --   slideOffset ==" + slideOffset)
            }
        })
    }

    override fun initData() {
        // Closes WaitDriverActivity if it is still open before this screen fills in.
        AppManager.getInstance().finishActivity(WaitDriverActivity::class.java)

        orderId = intent?.getStringExtra("order_id")
        hasPay = intent?.getBooleanExtra("hasPay", true)
        isFormList = intent.getBooleanExtra("isFormList", false)
        driverAlreadyPay = intent.getBooleanExtra("driverAlreadyPay", false)
        // Back is allowed for orders opened from the list; otherwise it is allowed only when
        // hasPay is false.
        comm_title?.setCanBack(if (isFormList) true else !hasPay!!)

        // The order message is read under its class's simple name as the key and is optional;
        // without it no route search or driver card setup happens here.
        val orderMsg = intent?.getSerializableExtra(OrderResponseMessage::class.java.simpleName)
        if (orderMsg != null) {
            orderMessage = orderMsg as OrderResponseMessage
        }

        orderMessage?.run {
            dirverPhone = driverPhone
            diriverId = driverId
            this@MyOrderDetailActivity.orderStatus = this.orderStatus

            val lng = startLongitude

            val lat = startLatitude
            val endlng = endLongitude
            val endlat = endLatitude
            // All four coordinates must be present and numeric; a null or unparsable value throws
            // here and ends initData. LatLonPoint takes latitude first.
            mStartPoint = LatLonPoint(lat?.toDouble()!!, lng?.toDouble()!!)
            mEndPoint = LatLonPoint(endlat?.toDouble()!!, endlng?.toDouble()!!)
            if (mStartPoint != null) {
                // Orders with status 9 or 10 skip the loading dialog, but the route search still
                // runs.
                if (orderStatus != 9 && orderStatus != 10)
                    showLoading()
                initRouteSearch(mStartPoint!!, mEndPoint!!)
            }
            setDriverInfos(this)
        }
        // Creates the lateinit payDetailAdapter; it has to exist before setPayDetail calls
        // setNewInstance on it.
        initDetail()
        // 已经支付，待评价
        if (driverAlreadyPay) {
            ll_pay_type?.setVisible(false)
            ll_appraise?.setVisible(true)
            lay_coupon?.setVisible(false)
        } else {
            if (hasPay == true) {
                ll_pay_type?.setVisible(true)
                ll_appraise?.setVisible(false)
                lay_coupon?.setVisible(true)
            } else if (hasPay == false) {
                ll_pay_type?.setVisible(false)
                ll_appraise?.setVisible(true)
                lay_coupon?.setVisible(false)
            }
            if (orderStatus == 9 || orderStatus == 10) {
                cons_detail?.setVisible(false)
                ll_pay_type?.setVisible(false)
                ll_appraise?.setVisible(false)
                view_driver_info?.setVisible(true)
            }
        }
        // The appraisal is fetched only when the rating panel ended up visible.
        if (ll_appraise != null && ll_appraise.visibility == View.VISIBLE) {
            getOrderAppraise(false)
        }
        getSafeNoticeData()
        getDriverOrder(orderId)
    }

    /**
     * Requests the driver order for orderId after cancelling any earlier one; errors are only
     * printed and the result is not read here.
     */
    private fun getDriverOrder(orderId: String?) {

        GlobalScope.launch(Dispatchers.Main) {
            try {
                driverOrderAsync?.cancelByActive()
                withContext(Dispatchers.IO) {
                    // The Deferred is stored from inside the IO block so that cancelRequest can
                    // reach the latest request.
                    driverOrderAsync = SjsdApi.getFastSjsdService()?.getDriverOrder(orderId)
                    driverOrderAsync?.await()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * safeNotice数据获取
     */
    private fun getSafeNoticeData() {

        GlobalScope.launch(Dispatchers.Main) {
            // Delegates to loadSafeNoticeData on the main dispatcher.
            loadSafeNoticeData()
        }
    }

    /**
     * SafeNotice结果展示
     *
     */
    @SuppressLint("NewApi")
    fun setNoticeResultData(data: List<SafeNoticeBean>) {
        // An empty list leaves the scrolling ticker untouched instead of starting it with nothing.
        if (data.size == 0) {
            return
        }
        stv_security?.setList(data)
        stv_security?.startScroll()
    }

    /**
     * 获取评价信息
     *
     */
    private fun getOrderAppraise(isAppraiseSuccess: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                orderAppraiseAsync?.cancelByActive()
                val payload = withContext(Dispatchers.IO) {
                    orderAppraiseAsync = SjsdApi.getFastSjsdService()?.getOrderAppraiseAsync(orderId)
                    orderAppraiseAsync?.await()
                }
                if (payload.isOk()) {
                    setAppraiseResult(payload?.data)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            if (isAppraiseSuccess) {
                hideProgress()
            }
        }
    }

    /**
     * 评价结果展示
     *
     */
    @SuppressLint("NewApi")
    private fun setAppraiseResult(orderAppraiseBean: OrderAppraiseBean?) {
        // A null bean leaves the layout as it is; any non-null bean switches to the already-rated
        // layout.
        orderAppraiseBean?.run {
            cons_already_appraise?.setVisible(true)
            cons_not_appraise?.setVisible(false)
            // Evaluate 1 shows the good-rating text in green, 2 the bad-rating text in red, and
            // anything else the plain rate label in dark grey.
            when (evaluate) {
                1 -> {
                    tv_comment?.text = "已好评"
                    tv_comment?.setTextColor(
                        ContextCompat.getColor(
                            this@MyOrderDetailActivity,
                            R.color._00b356
                        )
                    )

                }

                2 -> {
                    tv_comment?.text = "已差评"
                    tv_comment?.setTextColor(
                        ContextCompat.getColor(
                            this@MyOrderDetailActivity,
                            R.color._fb4e51
                        )
                    )

                }
                else -> {
                    tv_comment?.text = "评价"
                    tv_comment?.setTextColor(
                        ContextCompat.getColor(
                            this@MyOrderDetailActivity,
                            R.color._333333
                        )
                    )


                }
            }
        }

    }

    /**
     * Called from onResume, so the order info is refetched every time the screen returns,
     * including after UserCouponListActivity or BadCommentActivity.
     */
    private fun getOrderInfo() {
        GlobalScope.launch(Dispatchers.Main) {
            loadOrderInfo()
        }
    }

    /**
     * Applies fetched order info: converts the distance, rebuilds the fare list, loads the avatar
     * and car text, updates the prices and may run paySuccess.
     */
    fun setTripsDetail(data: OrderInfoBean?) {
        data?.run {
            // Metres are divided by 1000 and kept to two decimals, so 5200 becomes 5.20. This must
            // be set before getQueryCharge, because setPayDetail reads it for the extra
            // kilometres.
            this@MyOrderDetailActivity.orderDistance = DateUtil.saveTwoDecimals(orderDistance.toDouble() / 1000)
            getQueryCharge(data)
            // 设置车主头像
            if (!driverAvatar.isNullOrEmpty()) {
                // Relative avatar paths are joined to the configured picture prefix, or to a
                // built-in base when none is set; values that start with http are used as they
                // are.
                var picPreUrl = Store.instance.setting?.picPreUrl
                if (picPreUrl.isNullOrEmpty()) {
                    picPreUrl = "https://images.example/"
                } else {
                    picPreUrl = Store.instance.setting?.picPreUrl
                }
                val url = if (driverAvatar.startsWith("http")) {
                    driverAvatar
                } else {
                    picPreUrl.toString() + driverAvatar
                }
                // Coil loads the avatar into iv_driver, cropped to a circle, with the default
                // driver icon as placeholder and on error.
                iv_driver?.run {
                    val imageLoader = Coil.imageLoader(context)
                    val builder = LoadRequestBuilder(context).data(url).target(this)
                    builder.crossfade(true)
                    builder.placeholder(R.drawable.icon_driver_default)
                    builder.error(R.drawable.icon_driver_default)
                    builder.transformations(CircleCropTransformation())
                    imageLoader.execute(builder.build())
                }
            }
            if (!licensePlateNumber.isNullOrEmpty()) {
                tv_license_number?.text = licensePlateNumber
            }
            // Colour and model are shown joined by a middle dot only when both are present.
            if (!carColour.isNullOrEmpty() && !carModel.isNullOrEmpty()) {
                tv_car_brand?.text = carColour + "·" + carModel
            }
            // 实际支付金额
            this@MyOrderDetailActivity.totalAmount = payment?.totalAmount.toString()
            if (!isCouponSelected) {
                tv_real_price?.text = this@MyOrderDetailActivity.totalAmount
            }
            // With hasPay false and the screen not opened from the list, paySuccess runs on every
            // call, which means on every resume.
            if (hasPay == false && !isFormList) {
                paySuccess()
            }
            // Status 7 leads to paySuccess at most once, as guarded in setOrderDetailStatus.
            if (!isFormList) {
                setOrderDetailStatus(orderStatus)
            }

        }
    }

    /**
     * Only status 7 acts: it runs paySuccess unless isPaySuccess is already set; every other
     * status does nothing.
     */
    private fun setOrderDetailStatus(status: Int) {
        when (status) {
            7 -> {
                if (!isPaySuccess) {
                    paySuccess()
                }
            }
            else -> {
            }
        }
    }

    private fun getQueryCharge(orderInfo: OrderInfoBean) {
        setPayDetail(orderInfo)
    }

    /**
     * Builds the fare rows in order: starting price with its included kilometres, mileage fee,
     * then high-speed, road-bridge, parking and coupon rows when their amounts are positive.
     */
    private fun setPayDetail(orderInfo: OrderInfoBean?) {
        val list = ArrayList<PayDetailBean>()
        if (orderInfo != null) {
            val overKilometer = orderInfo.overKilometer
            val payDetailBean = PayDetailBean(
                "起步价(含${overKilometer}公里)",
                orderInfo.startingPrice.toString() + "元", "", "", ""
            )
            // The mileage fee is the order amount minus the starting price, floored at 0, and the
            // extra kilometres are distance minus included kilometres, floored at 0. For example,
            // 5.20 km with 3 km included, a starting price of 10 and an order amount of 18.4 gives
            // 2.2 extra kilometres and a fee of 8.4 before formatting.
            var realPrice = orderInfo.payment?.orderAmount ?: 0.0
            //不超公里，超公里计算
            var extraKilometers =
                if (orderDistance.toDouble() - overKilometer < 0) "0.0" else Util.getXiaoshu(
                    orderDistance.toDouble() - overKilometer
                )
            realPrice =
                if (realPrice - orderInfo.startingPrice > 0) realPrice - orderInfo.startingPrice else 0.0

            val mileageDetailBean = PayDetailBean(
                "里程费($extraKilometers" + "公里)",
                DateUtil.saveTwoDecimals(realPrice).toString() + "元", "", "", ""
            )
            list.add(payDetailBean)
            list.add(mileageDetailBean)
        }

        // orderInfo must be non-null here even though the block above allows null. Inside run,
        // totalAmount and payAmount are the payment's own members, not the activity's fields.
        orderInfo!!.payment?.run {
            // tv_price shows the total while payment is pending and the paid amount otherwise;
            // selectCoupon and onActivityResult read this text back.
            tv_price?.text = if (hasPay!!) totalAmount.toString() else payAmount.toString()
            // The optional rows share one try, so a null or unparsable amount stops the later rows
            // from being added while the earlier ones stay.
            try {
                if (highSpeedAmount?.toDouble()!! > 0) {
                    val highSpeedBean = PayDetailBean("高速费", "${highSpeedAmount}元", "", "", "")
                    list.add(highSpeedBean)
                }
                if (roadBridgeAmount.toDouble() > 0) {
                    val road =
                        PayDetailBean("桥路费", "${roadBridgeAmount}元", "", "", "")
                    list.add(road)
                }
                if (parkingAmount.toDouble() > 0) {
                    val parking =
                        PayDetailBean("停车费", "${parkingAmount}元", "", "", "")

                    list.add(parking)
                }

                if (couponAmount != null) {
                    if (couponAmount?.toDouble()!! > 0) {
                        val coupon =
                            PayDetailBean("优惠券抵扣", "-${couponAmount}元", "", "", "")

                        list.add(coupon)
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Replaces the adapter's whole list, so repeated refreshes do not duplicate rows.
        payDetailAdapter.setNewInstance(list)

        // 设置scrollview的最大高度
        setScrollViewMaxHeight()
    }

    /**
     * After the next layout pass, caps scroll_view at behaviorMaxHeight. A shorter sheet is left
     * as it is, unlike calculateContentHeight, which also shrinks it to the content.
     */
    private fun setScrollViewMaxHeight() {
        scroll_view?.post {

            val scrollViewHeight = scroll_view.height
            val param = scroll_view.layoutParams
            val content = ll_content.height
            if (scrollViewHeight > behaviorMaxHeight) {
                param.height = behaviorMaxHeight
                scroll_view.layoutParams = param
            }

        }
    }

    /**
     * Nested scrolling is turned off so the list moves with the enclosing bottom sheet instead of
     * scrolling by itself.
     */
    private fun initDetail() {
        payDetailAdapter = PayDetailAdapter(R.layout.item_order_detail)
        recycler_view?.run {
            layoutManager = LinearLayoutManager(this@MyOrderDetailActivity)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = payDetailAdapter
        }
    }

    /**
     * Fills the driver card from the order message at startup, using the same avatar URL rule as
     * setTripsDetail; setTripsDetail later overwrites these views with fetched data.
     */
    private fun setDriverInfos(orderMessage: OrderResponseMessage) {
        if (!orderMessage.driverAvatar.isNullOrEmpty()) {

            var picPreUrl = Store.instance.setting?.picPreUrl
            if (picPreUrl.isNullOrEmpty()) {
                picPreUrl = "https://images.example/"
            } else {
                picPreUrl = Store.instance.setting?.picPreUrl
            }
            val url = if (orderMessage.driverAvatar.startsWith("http")) {
                orderMessage.driverAvatar

            } else {
                picPreUrl.toString() + orderMessage.driverAvatar
            }
            println("driverAvatar-------------------->$url")
            iv_driver?.run {
                val imageLoader = Coil.imageLoader(context)
                val builder = LoadRequestBuilder(context).data(url).target(this)
                builder.crossfade(true)
                builder.placeholder(R.drawable.icon_driver_default)
                builder.error(R.drawable.icon_driver_default)
                builder.transformations(CircleCropTransformation())
                imageLoader.execute(builder.build())
            }
        }

        tv_license_number?.text = orderMessage.licensePlateNumber
        tv_car_brand?.text = "${orderMessage.carColour}·${orderMessage.carModel}"
        tv_name?.text = orderMessage.driverName

    }

    /**
     * 驾车路线规划
     */
    private fun initRouteSearch(startLatLonPoint: LatLonPoint, endLatLonPoint: LatLonPoint) {
        // The result arrives asynchronously in onDriveRouteSearched, because this activity is
        // registered as the listener.
        val mRouteSearch = RouteSearch(this)
        mRouteSearch.setRouteSearchListener(this)
        val fromAndTo = RouteSearch.FromAndTo(startLatLonPoint, endLatLonPoint)
        // Uses the default driving strategy with no waypoints and no areas to avoid.
        val query = RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "")

        mRouteSearch.calculateDriveRouteAsyn(query)
    }

    /**
     * 设置一些amap的属性
     */
    private fun setUpMap() {
        // Hides the locate and zoom buttons and gives the logo a negative bottom margin.
        aMap = map_view?.map
        aMap?.uiSettings?.isMyLocationButtonEnabled = false//设置默认定位按钮是否显示，非必需设置。
        aMap?.uiSettings?.setLogoBottomMargin(-100)
        aMap?.uiSettings?.isZoomControlsEnabled = false// 不显示缩放按钮
    }

    override fun bindListener() {

        // Opens a rating dialog 88% of the screen width. The good button submits appraiseOrder
        // with evaluate 1, and the bad button opens BadCommentActivity with the order id.
        tv_appraise?.clickWithTrigger {
            dialog = Dialog(this@MyOrderDetailActivity)
            dialog?.run {
                setContentView(R.layout.dialog_comment)
                window?.run {
                    setGravity(Gravity.CENTER)
                    val params = attributes
                    val display = windowManager.defaultDisplay
                    params.width = (display.width * 0.88).toInt()
                    attributes = params
                    setCancelable(true)
                    findViewById<TextView>(R.id.tv_close_dialog)?.clickWithTrigger {
                        dialog?.dismiss()
                    }
                    findViewById<TextView>(R.id.tv_good_comment)?.clickWithTrigger {
                        dialog?.dismiss()
                        // Sends star 0 and no text; only evaluate 1 marks the rating as good,
                        // matching the label that setAppraiseResult shows.
                        appraiseOrder(0, null, 1)
                    }
                    findViewById<TextView>(R.id.tv_bad_comment)?.clickWithTrigger {
                        dialog?.dismiss()
                        val intent = Intent(
                            this@MyOrderDetailActivity,
                            BadCommentActivity::class.java
                        ).apply {
                            putExtra("orderId", orderId)
                        }
                        startActivity(intent)
                    }
                }
            }
            dialog?.show()
        }
        // Toggles the fare list, its arrow icon and its label, then flips isShowDetail and resizes
        // the sheet to the new content height.
        tv_detail?.setOnClickListener {

            if (isShowDetail) {
                tv_detail.setDrawable(
                    2,
                    ContextCompat.getDrawable(
                        this@MyOrderDetailActivity,
                        R.drawable.icon_collapse
                    )
                )
                recycler_view?.setVisible(false)
                tv_detail?.text = getString(R.string.show_detail)
            } else {

                tv_detail.setDrawable(
                    2,
                    ContextCompat.getDrawable(
                        this@MyOrderDetailActivity,
                        R.drawable.icon_expanded
                    )
                )
                recycler_view?.setVisible(true)
                tv_detail?.text = getString(R.string.hide_detail)
            }
            isShowDetail = !isShowDetail
            calculateContentHeight()
        }
        // 点击微信支付
        ll_weixin?.setOnClickListener {
            //如果已经是微信，则不处理
            if (payType == 2) {
                payType = 1
                iv_weixin?.setImageResource(R.drawable.icon_pay_select)
                iv_zfb?.setImageResource(R.drawable.icon_pay_unselect)
            }
        }
        //点击支付宝支付
        ll_zfb?.setOnClickListener {
            //如果已经是支付宝，则不处理
            if (payType == 1) {
                payType = 2
                iv_weixin?.setImageResource(R.drawable.icon_pay_unselect)
                iv_zfb?.setImageResource(R.drawable.icon_pay_select)
            }
        }

        // lastClick is captured by the listener, so a tap within 5000 ms of the last accepted one
        // does not start another payment request.
        var lastClick: Long = 0
        tv_confirm_pay?.setOnClickListener {
            if ((System.currentTimeMillis() - lastClick) <= 5000) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()

            // Loading is shown before the payment info is fetched; on the Alipay path the handler
            // hides it when the result comes back.
            if (payType == 1) {
                showLoading()
                getWxPayInfo()
            } else {
                showLoading()
                getZfbPayInfo()
            }

        }
        // The police and driver call buttons do nothing for orders opened from the list.
        tv_police?.clickWithTrigger {
            if (!isFormList) {
                callPolicePhone()
            }
        }

        tv_call?.clickWithTrigger {
            if (!isFormList) {
                callPhone()
            }
        }

        tv_coupon?.clickWithTrigger {
            selectCoupon()
        }
        iv_coupon_invoke?.clickWithTrigger {
            selectCoupon()
        }
        // The title's right icon dials the service number from Store.
        comm_title?.rightImageClickListener = object : CommTitleView.RightImageClickListener {
            override fun rightImageClick() {
                callServicePhone()
            }
        }
    }

    private fun callServicePhone() {
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:${Store.instance.getServicePhone()}")
        intent.data = data
        startActivity(intent)

    }

    /**
     * After the next layout, sizes scroll_view to the content height, capped at behaviorMaxHeight.
     * With a maximum of 1850, content of 2100 gives 1850 and content of 900 gives 900.
     */
    private fun calculateContentHeight() {
        scroll_view?.post {
            val ll_height = ll_content.height
            Log.e("behavior", "   ll_height ==" + ll_height)
            val param = scroll_view.layoutParams
            if (ll_height > behaviorMaxHeight) {
                param.height = behaviorMaxHeight
            } else {
                param.height = ll_height

            }
            scroll_view.layoutParams = param
        }
    }

    /**
     * Binds one fare row. Colours are set in both branches because a recycled holder would
     * otherwise keep the previous row's colour.
     */
    class PayDetailAdapter(layoutResId: Int) :
        BaseQuickAdapter<PayDetailBean, BaseViewHolder>(layoutResId) {

        override fun convert(helper: BaseViewHolder, item: PayDetailBean) {

            helper.setText(R.id.tv_title, item.title)
            // 优惠券抵扣
            if (item.title == "优惠券抵扣") {
                helper.setTextColor(
                    R.id.tv_title,
                    appContext.resources.getColor(R.color.cfd4343)
                )
                helper.setTextColor(
                    R.id.tv_qb_price,
                    appContext.resources.getColor(R.color.cfd4343)
                )
            } else {
                helper.setTextColor(
                    R.id.tv_title,
                    appContext.resources.getColor(R.color._333333)
                )
                helper.setTextColor(
                    R.id.tv_qb_price,
                    appContext.resources.getColor(R.color._333333)
                )
            }
            helper.setText(R.id.tv_qb_price, item.content)
            helper.setText(R.id.tv_title_hint, item.subTitle1)
            helper.setText(R.id.tv_hint1, item.subTitle2)
            helper.setText(R.id.tv_hint2, item.subContent)
            // Hint views are hidden when their text is empty; every row built in this class passes
            // empty strings for the three hint fields.
            helper.setGone(R.id.tv_title_hint, item.subTitle1.isEmpty())
            helper.setGone(R.id.ll_hint1, item.subTitle2.isEmpty())
        }
    }

    /**
     * One fare row: title and amount text, plus three optional hint strings.
     */
    class PayDetailBean(
        val title: String,
        val content: String,
        val subTitle1: String,
        val subTitle2: String,
        val subContent: String
    )

    /////////////高德地图路线规划回调////////////
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        /**
         * Draws only the first path. A null result or no paths shows a no-result toast, and a
         * non-success code is toasted as its number.
         */
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.paths != null) {
                if (result.paths.size > 0) {
                    val path = result.paths[0] ?: return
                    val drivingRouteOverlay = DrivingRouteOverlay(
                        this@MyOrderDetailActivity,
                        aMap,
                        path,
                        result.startPos,
                        result.targetPos, null
                    )
                    drivingRouteOverlay.setNodeIconVisibility(false)//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false)//是否用颜色展示交通拥堵情况

                    // Clears the overlay's earlier drawing before adding the route, then zooms to
                    // it using dp-converted spacings with half the screen height as the last
                    // argument.
                    drivingRouteOverlay.removeFromMap()
                    // The last argument is true except for status 9 or 10, the same statuses that
                    // hide the payment panels.
                    drivingRouteOverlay.addToMap(
                        "", "", -1,
                        orderStatus != 9 && orderStatus != 10
                    )
                    drivingRouteOverlay.zoomToSpanRect(
                        ScreenUtils.dip2px(this, 60f),
                        ScreenUtils.dip2px(this, 60f),
                        ScreenUtils.dip2px(this, 100f),
                        ScreenUtils.getScreenHeight(this) / 2
                    )
                } else {
                    toastError(R.string.no_result)
                }
            } else {
                toastError(R.string.no_result)
            }
        } else {
            toastError(errorCode.toString())
        }
    }

    /**
     * Left empty: only driving searches are started.
     */
    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {

    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {

    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {

    }

    // 微信支付回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxResp(resp: WxResp) {
        // Only responses of type 5 are handled. Code 0 runs paySuccess, -1 and -2 show warnings,
        // and any other code is ignored.
        if (resp.type == 5) {
            when (resp.code) {
                0 -> paySuccess()
                -1 -> toastWarn("订单异常~")
                -2 -> toastWarn("订单已取消~")
            }
        }
    }

    /**
     * 支付成功
     */
    fun paySuccess() {
        // Sets isPaySuccess before anything else, so setOrderDetailStatus will not run this again.
        // It then offers the cash back, refreshes the status, shows the appraisal panel, allows
        // back and resizes the sheet.
        isPaySuccess = true
        toastSuccess("支付成功~")
        // loadRidingCoin runs in its own coroutine, so the status refresh and panel switch below
        // do not wait for it.
        GlobalScope.launch(Dispatchers.Main) {
            loadRidingCoin()
        }
        getOrderStatus()
        showAppraiseStatus()
        comm_title?.setCanBack(true)
        calculateContentHeight()
    }

    /**
     * 获取订单状态
     */
    private fun getOrderStatus() {
        GlobalScope.launch(Dispatchers.Main) {
            loadOrderStatus()
        }
    }

    /**
     * Swaps the payment panel for the rating panel and loads the rating; passing false leaves any
     * loading dialog as it is.
     */
    private fun showAppraiseStatus() {
        ll_pay_type?.setVisible(false)
        ll_appraise?.setVisible(true)
        getOrderAppraise(false)
    }

    /**
     * Forwards resume to the map view, then refetches the order info.
     */
    override fun onResume() {
        super.onResume()
        map_view?.onResume()
        getOrderInfo()
    }

    override fun onPause() {
        super.onPause()
        map_view?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map_view?.onSaveInstanceState(outState)
    }

    /**
     * Closes ConfirmTripsActivity, unregisters from the bus and tears down the map and ticker.
     * Unless the screen was opened from the list, it then posts ConfirmTripsBean(2) on the bus.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().finishActivity(ConfirmTripsActivity::class.java)
        BusProvider.instance.unregister(this)
        map_view?.onDestroy()
        dialog = null
        stv_security?.stopScroll()
        stopService(this)
        if (!isFormList) {
            BusProvider.instance.post(ConfirmTripsBean(2))
        }

    }

    /**
     * 拨打司机电话
     */
    private fun callPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in; no call permission is
        // needed.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$dirverPhone")
        intent.data = data
        startActivity(intent)

    }

    /**
     * 拨打报警电话
     */
    private fun callPolicePhone() {
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:110")
        intent.data = data
        startActivity(intent)
    }

    /**
     * 支付宝支付结果处理
     */
    val handler = @SuppressLint("HandlerLeak")
    /**
     * The no-argument Handler binds to the Looper of the thread creating the activity, the main
     * thread, so handleMessage runs on the UI thread even though payZfb sends from a background
     * task.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    hideProgress()
                    // msg.obj is the map returned by payV2. A resultStatus of "9000" is the only
                    // value treated as success; anything else shows a failure toast.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // /判断resultStatus 为9000则代表支付成功
                        paySuccess()
                    } else {
                        toastError("支付失败~")
                    }
                }
            }
        }
    }

    /**
     * 支付宝支付
     */
    fun payZfb(orderInfo: String?) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on TaskExecutor and passes
        // its result to handler, tagged with SDK_PAY_FLAG.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            handler.sendMessage(msg)
        }

        //必须异步调用，支付宝有延迟
        TaskExecutor.instance.async(payRunnable)
    }

    /**
     * 微信支付
     */
    fun payWx(orderInfo: WxPayInfo?) {
        // Copies the signed order fields into a PayReq. A false return from sendReq shows an error
        // toast, while the payment outcome arrives later through onWxResp.
        val req = PayReq()
        req.packageValue = "Sign=WXPay"
        req.appId = "YOUR_WECHAT_APP_ID"
        req.nonceStr = orderInfo?.noncestr
        req.sign = orderInfo?.sign
        req.partnerId = orderInfo?.partnerid
        req.prepayId = orderInfo?.prepayid
        req.timeStamp = orderInfo?.timestamp
        val flag = SjsdApplication.instance!!.iwxapi?.sendReq(req)
        if (!flag!!) {
            toastError("订单生成错误")
        }

    }

    /**
     * 获取微信支付信息
     */
    private fun getWxPayInfo() {
        GlobalScope.launch(Dispatchers.Main) {
            // Delegates to WxPayInfoLoader on the main dispatcher.
            WxPayInfoLoader(this@MyOrderDetailActivity).load()
        }
    }

    /**
     * 获取支付宝支付信息
     */
    private fun getZfbPayInfo() {
        GlobalScope.launch(Dispatchers.Main) {
            ZfbPayInfoLoader(this@MyOrderDetailActivity).load()
        }
    }

    /**
     * 提交评价
     */
    private fun appraiseOrder(star: Int?, content: String?, evaluate: Int?) {
        // On success the loading dialog stays open until getOrderAppraise(true) has refreshed the
        // rating. A failed result or an exception hides it here and shows the server message or a
        // derived error text.
        showLoading()
        GlobalScope.launch(Dispatchers.Main) {
            try {
                appraiseOrderAsync?.cancelByActive()
                val result = withContext(Dispatchers.IO) {
                    appraiseOrderAsync = SjsdApi.getFastSjsdService()?.appraiseOrderAsync(orderId, star, content, evaluate)
                    appraiseOrderAsync?.await()
                }
                if (result.isOk()) {
                    getOrderAppraise(true)
                } else {
                    hideProgress()
                    toastError(result?.msg ?: "评价失败~")
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                hideProgress()
                // getErrorMessage receives a callback into mQuickLoginPresenter.quickLogin with
                // the token and access token.
                toastError(getErrorMessage(t) { token, accessToken -> mQuickLoginPresenter.quickLogin(token, accessToken) }.toString())
            }
        }
    }

    /**
     * 选择优惠券
     */
    private fun selectCoupon() {
        // Passes the price text currently shown and the order id; the result returns to
        // onActivityResult under SELECT_COUPON_CODE.
        startActivityForResult<UserCouponListActivity>(
            SELECT_COUPON_CODE,
            "amount" to tv_price?.getTextStr(),
            "orderId" to orderId
        )
    }

    /**
     * On a coupon result, shows the reduction, hides the coupon arrow, stores couponId and shows
     * the discounted price, floored at 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 选中优惠券抵扣
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_COUPON_CODE) {

            isCouponSelected = true
            val reductionAmount = data?.getStringExtra("reductionAmount")
            tv_coupon?.text = "-$reductionAmount" + "元"
            iv_coupon_invoke?.setVisible(false)
            couponId = data?.getStringExtra("couponId")
            // 计算优惠券抵扣
            try {
                val price = tv_price?.getTextStr()
                if (!price.isNullOrEmpty())
                    if (!reductionAmount.isNullOrEmpty()) {
                        ll_real_payment?.setVisible(true)
                        // A price of 25.50 with a reduction of 5 gives 20.5; with a reduction of
                        // 30 it gives -4.5, floored to 0. Both are formatted with
                        // DateUtil.saveTwoDecimals.
                        var realPrice = tv_price?.getTextStr()?.toDouble()!! - reductionAmount?.toDouble()!!
                        realPrice = if (realPrice < 0) 0.0 else realPrice
                        tv_real_price?.text = DateUtil.saveTwoDecimals(realPrice)
                    }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (t: Throwable) {
                // A non-numeric price or reduction is caught here and leaves tv_real_price
                // unchanged.
                t.printStackTrace()
            }
            calculateContentHeight()
        }
    }

    /**
     * SDK_PAY_FLAG tags the messages payZfb sends to handler, and SELECT_COUPON_CODE matches the
     * coupon request to its result.
     */
    companion object {
        //支付标志
        private const val SDK_PAY_FLAG = 1
        val SELECT_COUPON_CODE = 10001

    }

}
