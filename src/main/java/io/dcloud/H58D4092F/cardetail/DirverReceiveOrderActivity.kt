/*
 * Shows a passenger's trip after a driver has taken the order. It restores the order from intent
 * extras or from the server, plans driving routes on an AMap, moves a car marker along them and
 * fills the marker's info window with distance, time, fare or a wait countdown. Progress is held
 * in the orderStatus field. Push messages arrive from the event bus as ResponseEvent with status
 * 102: position pushes move the car and query the remaining route again, and later pushes switch
 * the screen to statuses 3, 4 and 5. Requests run as main-thread GlobalScope coroutines whose job
 * functions call back into the result methods here. Map lifecycle calls are forwarded from each
 * activity callback.
 */
package io.dcloud.H58D4092F.cardetail

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import coil.api.load
import coil.transform.CircleCropTransformation

import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.MovingPointOverlay
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.MainActivity
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.DriverArrivePassengerStartResponse
import io.dcloud.H58D4092F.bean.DriverToPassengerBean
import io.dcloud.H58D4092F.bean.DriverToPassengerResponse
import io.dcloud.H58D4092F.bean.OrderInfoBean
import io.dcloud.H58D4092F.bean.OrderResponseMessage
import io.dcloud.H58D4092F.bean.ResponseCancelOrder
import io.dcloud.H58D4092F.bean.ResponseEvent
import io.dcloud.H58D4092F.bean.SafeNoticeBean
import io.dcloud.H58D4092F.login.LoginTimer
import io.dcloud.H58D4092F.manager.AppManager
import io.dcloud.H58D4092F.user.MyOrderDetailActivity
import io.dcloud.H58D4092F.util.AMapUtil
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.PlayLocalAudioUtil
import io.dcloud.H58D4092F.util.ScreenUtils
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.checkLogin
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.jsonToObject
import io.dcloud.H58D4092F.util.setTextForegroundColor
import io.dcloud.H58D4092F.util.setVisible
import io.dcloud.H58D4092F.util.startService
import io.dcloud.H58D4092F.util.stopService
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H58D4092F.widget.CountDownProgress
import io.dcloud.H58D4092F.widget.DrivingRouteOverlay
import io.dcloud.H5B788FC4.bean.ConfirmTripsBean
import io.dcloud.H5B788FC4.bean.PayloadResult
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.util.Timer
import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_dirver_receive.*
import kotlinx.android.synthetic.main.layout_driver_bottom.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * Acts as its own drive-route listener, info-window adapter and location listener. The map
 * therefore calls back into this instance for route results, marker windows and every location
 * fix.
 */
class DirverReceiveOrderActivity : BaseActivity(), RouteSearch.OnRouteSearchListener, AMap.InfoWindowAdapter,
    AMap.OnMyLocationChangeListener {

    /**
     * Holds the first path of the last successful drive-route search. It stays uninitialized until
     * onDriveRouteSearched succeeds, so readers must check isInitialized first.
     */
    lateinit var drivePath: DrivePath
    var cancelMessage: String = ""
    /**
     * Each Deferred field holds the pending result of one request launched by a job function.
     * cancelRequest cancels most of them.
     */
    var driverOrderAsync: Deferred<SjsdPayload<String>>? = null
    var cancelOrderAsync: Deferred<PayloadResult>? = null
    private var pushMessageAsync: Deferred<PayloadResult>? = null
    var orderStatusAsync: Deferred<SjsdPayload<OrderInfoBean>>? = null
    var orderInfoAsync: Deferred<SjsdPayload<OrderInfoBean>>? = null
    private var aMap: AMap? = null
    private var mStartPoint: LatLonPoint? = null//起点
    private var mEndPoint: LatLonPoint? = null//终点
    private var driverPhone: String = ""
    private var driverId: String? = null
    private var orderMessage: OrderResponseMessage? = null
    private var lastPointMarker: Marker? = null
    /**
     * Holds the latest driver position from a push. While it is still null, the first position
     * push plans the approach route, and addSmoothCar uses it as the starting point when it is
     * set.
     */
    private var driverPoint: LatLng? = null
    var orderId: String? = null

    private var marker: Marker? = null
    private var smoothMarker: MovingPointOverlay? = null

    /**
     * 倒计时布局
     */
    private var ll_progress: LinearLayout? = null
    /**
     * 倒计时进度
     */
    private var count_progress: CountDownProgress? = null

    /**
     * 订单状态
     */
    private var orderStatus = 1
    /**
     * Passed to LoginTimer so countdown ticks can reach the views. onDestroy clears its queued
     * callbacks.
     */
    private val mHandler = Handler()
    /**
     * The single timer that runs the wait countdown. It is cancelled in onDestroy and cannot be
     * scheduled again after that.
     */
    private val timer = Timer()
    private var startContent: String = ""
    private var startTime: String = ""
    /**
     * Set to true by getRouteDistance, and nothing in this class sets it back. Once the car has
     * started moving, later position pushes no longer start a new full route search.
     */
    private var carIsMoving: Boolean = false
    private var myLocationStyle: MyLocationStyle? = null
    private var currentCost: Double = 0.00

    /**
     * Distinct driver positions in the order they were pushed. The last two become each short
     * animated move.
     */
    private val driverPositions = arrayListOf<LatLng>()
    private var lay_tip: LinearLayout? = null
    private var lay_content: LinearLayout? = null
    /**
     * Every point of the drawn route polyline. addSmoothCar picks the first or last point from it.
     */
    private var polylineAllPoints: List<LatLng> = ArrayList<LatLng>()

    private var tv_cost_distance: TextView? = null
    private var tv_cost_time: TextView? = null
    private var view_cost_line: View? = null
    private var tv_current_cost: TextView? = null
    /**
     * The info-window view that getInfoWindow inflated most recently. The TextView and layout
     * fields below are rebound each time that view is rebuilt, so they always refer to the window
     * on screen.
     */
    private var infoView: View? = null
    /**
     * Null until the first location fix. onMyLocationChange uses that null to plan a route only
     * once.
     */
    private var mLocation: LatLng? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_dirver_receive
    }

    /**
     * Cancels each stored request that is not null. It skips the ones that were never started.
     */
    override fun cancelRequest() {
        if (null != cancelOrderAsync) cancelOrderAsync?.cancelByActive()
        if (null != pushMessageAsync) pushMessageAsync?.cancelByActive()
        if (null != safeNoticeAsync) safeNoticeAsync?.cancelByActive()
        if (null != confirmSmsAsync) confirmSmsAsync?.cancelByActive()
        if (null != orderStatusAsync) orderStatusAsync?.cancelByActive()
        if (null != orderInfoAsync) orderInfoAsync?.cancelByActive()
    }

    /**
     * Registers on the bus before the layout exists so no push is missed. onDestroy does the
     * matching unregister.
     */
    override fun beforeSetContentView() {
        BusProvider.getInstance().register(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        PlayLocalAudioUtil.instance(this)

        //地图必须
        map_view?.onCreate(savedInstanceState)
        // Runs after the MapView has received onCreate, because setUpMap reads map_view.map and
        // sets up the map on it.
        setUpMap()

        comm_title?.setCommTitleViewBackground(android.R.color.transparent)
    }

    override fun onResume() {
        super.onResume()
        //地图必须
        map_view?.onResume()
        // The order status is queried only when checkLogin runs its block. This happens on every
        // resume, so an order that changed while the screen was hidden gets re-checked.
        checkLogin {
            getOrderStatus()
        }
    }
    //司机端获取订单进行状态
    private fun getOrderStatus() {
        // Launches on Dispatchers.Main. The job is expected to deliver its answer to
        // setOrderStatusResult.
        GlobalScope.launch(Dispatchers.Main, block = getOrderStatusJob(this))
    }
    /**
     * Holds the recover-order dialog that setOrderStatusResult shows.
     */
    var orderDialog: MaterialDialog? = null
    /**
     * Handles three cases. A successful reply with status 6 or lower shows the recover dialog and
     * loads the full order. A successful reply with a higher status does nothing. A failed reply
     * or missing data releases the order through cancelStep.
     */
    fun setOrderStatusResult(result: SjsdPayload<OrderInfoBean>) {
        if (isOk(result) && result.data != null) {
	    if (result.data.orderStatus <= 6) {
                println("DirverReceiveOrderActivity     showRecoverOrderDialog--------------------")
                orderDialog = CommDialogUtils.getInstance().showRecoverOrderDialog(this)
                getOrderInfo()
            }
        } else {
            println("DirverReceiveOrderActivity     cancelStep--------------------")
            // Runs when the request failed or data was null. The screen then no longer has an
            // order to show.
            cancelStep()

        }
    }

    /**
     * 释放订单
     */
    private fun cancelStep() {
        println("     cancelStep--------------------")
        // Stops the service and tells listeners with ConfirmTripsBean(1), then closes every
        // activity except MainActivity. This activity is closed as well.
        stopService(this)
BusProvider.getInstance().post(ConfirmTripsBean(1))
        AppManager.getInstance().finishOtherActivity(io.dcloud.H58D4092F.MainActivity::class.java)

    }

    /**
     * 判断是否有等待司机接单，有直接跳转等待司机接单页面
     */
    private fun getOrderInfo() {
        // The result comes back to setOrderInfoResult on the main thread.
        GlobalScope.launch(Dispatchers.Main, block = getOrderInfoJob(this))
    }

    /**
     * Rebuilds an OrderResponseMessage from the server order so that markers and the order-details
     * screen get the same fields that the intent extra would have carried. It only acts when the
     * result is ok and carries data.
     */
    fun setOrderInfoResult(result: SjsdPayload<OrderInfoBean>) {
        val data = result.data
        if (isOk(result) && null != data) {
            // The service is started again for a recovered order. cancelStep and the cancel paths
            // stop it.
            startService(this)
            val passengerId = data.passengerId
            val startLongitude = data.startLongitude
            val startLatitude = data.startLatitude
            val endLongitude = data.endLongitude
            val endLatitude = data.endLatitude
            val driverAvatar = data.driverAvatar
            val licensePlateNumber = data.licensePlateNumber
            val carColour = data.carColour
            val carModel = data.carModel
            // Shortens the name to its first character plus "师傅". For example, a three-character
            // name becomes its first character followed by "师傅". A name of length 0 or 1, or a
            // null name, gives an empty string.
            val driverName = if (data.driverName != null && data.driverName.length > 1) {
                data.driverName.substring(0, 1) + "师傅"
            } else ""
            val serviceIntegral = data.serviceIntegral
            val driverPhone = data.driverPhone
            val driverId = data.driverId
            val orderStatus = data.orderStatus
            val firstEndLatitude = data.firstEndLatitude?:""
            val firstEndLongitude = data.firstEndLongitude?:""
            val orderResponseMessage = OrderResponseMessage(passengerId,
                startLongitude,
                startLatitude,
                endLongitude,
                endLatitude,
                driverAvatar,
                licensePlateNumber,
                carColour,
                carModel,
                driverName,
                serviceIntegral,
                driverPhone,
                driverId,
                orderStatus,
                firstEndLatitude,
                firstEndLongitude)
            if (data.firstEndLatitude != null && "" != data.firstEndLatitude&&data.firstEndLongitude != null && "" != data.firstEndLongitude) {
                println("--------------addPosition(orderResponseMessage)--------------")
                addPosition(orderResponseMessage)
            } else {
                println("--------------firstEndLatitude---firstEndLatitude为空--------------")
            }
            //跳转我的订单
            if (data.orderStatus == 6) {
                    // For status 6 the order-details screen gets the order id and the rebuilt
                    // message, and this activity finishes.
                    startActivity<MyOrderDetailActivity>("order_id" to data.id,
                        OrderResponseMessage::class.java.simpleName to orderResponseMessage
                    )
                finish()
            }

        }
    }

    /**
     * 设置地图默认配置
     */
    private fun setUpMap() {

        // Stays null if map_view is missing. Every later map call goes through safe calls or
        // through the aMap!! in onMyLocationChange.
        aMap = map_view?.map
        aMap?.uiSettings?.isMyLocationButtonEnabled = false//不显示默认的定位按钮
        aMap?.uiSettings?.setLogoBottomMargin(-100)//隐藏logo
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isTiltGesturesEnabled = false// 通过手势不能操控地图倾斜角
        val myLocationStyle = MyLocationStyle().also { this.myLocationStyle = it }
        // The location type 5, the custom marker view and the 5000 ms interval shape how the
        // user's own position is drawn and how often onMyLocationChange fires.
        myLocationStyle.myLocationType(5)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(View.inflate(this,R.layout.location_marker,null)))
        myLocationStyle.showMyLocation(true)
        //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(5000)
        // Anchors the location icon at its centre, with a transparent accuracy circle and a
        // zero-width border.
        myLocationStyle.anchor(0.5f, 0.5f)
        myLocationStyle.radiusFillColor(ContextCompat.getColor(this, android.R.color.transparent))//定位精度范围圆形填充颜色
        myLocationStyle.strokeWidth(0f)// 设置圆形的边框粗细
        // Location display is enabled both before and after the style and listener are set, so the
        // first fix already uses the custom style.
        aMap?.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap?.setMyLocationStyle(myLocationStyle)// 设置定位蓝点的Style
        aMap?.setOnMyLocationChangeListener(this)
        aMap?.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

    }

    override fun initData() {
        //获取订单编号
        orderId = intent?.getStringExtra("order_id")

        // The extra is cast without a check, so any other Serializable under this key would throw
        // ClassCastException.
        intent?.getSerializableExtra(OrderResponseMessage::class.java.simpleName)?.let {
            orderMessage = it as OrderResponseMessage
        }
        // Without an OrderResponseMessage extra, only the safe notices and the driver order are
        // loaded. No route or driver info is drawn in that case.
        orderMessage?.let {
            driverPhone = it.driverPhone ?: ""
            driverId = it.driverId

            orderStatus = it.orderStatus
            val startLongitude = it.startLongitude
            val startLatitude = it.startLatitude
            val endLongitude = it.endLongitude
            val endLatitude = it.endLatitude
            mStartPoint = LatLonPoint(startLatitude!!.toDouble(), startLongitude!!.toDouble())
            mEndPoint = LatLonPoint(endLatitude!!.toDouble(), endLongitude!!.toDouble())
            setDriverInfos(it)
            // Statuses 4 and 5 hide the user's location dot. Status 4 plans the
            // pickup-to-destination route through startToDestination, and status 5 draws the same
            // route on a cleared map. Other statuses wait for pushes or location fixes.
            if (orderStatus == 4) {
                myLocationStyle?.showMyLocation(false)
                startToDestination()
            } else if (orderStatus == 5) {
                myLocationStyle?.showMyLocation(false)
                aMap?.clear()
                if (mStartPoint != null && mEndPoint != null)
                    initRouteSearch(mStartPoint!!, mEndPoint!!)
            }
        }
        // Both requests are sent for every order, whatever its status.
        getSafeNoticeData()
        getDriverOrder(orderId)
    }

    private fun getDriverOrder(orderId: String?) {
        // The order id may be null. It is passed to the job unchanged.
        GlobalScope.launch(Dispatchers.Main, block = getDriverOrderJob(this, orderId))
    }

    /**
     * Holds the pending safety-notice request. cancelRequest cancels it.
     */
    var safeNoticeAsync: Deferred<SjsdPayload<List<SafeNoticeBean>>>? = null

    private fun getSafeNoticeData() {
        GlobalScope.launch(Dispatchers.Main, block = getSafeNoticeDataJob(this))
    }

    /**
     * An empty list returns early, so the scrolling view is never started with nothing to show.
     */
    fun setNoticeResultData(data: List<SafeNoticeBean>) {
        if (data.size == 0) return
        stv_security?.setList(data)
        stv_security?.startScroll()
    }

    private fun initRouteSearch(startLatLonPoint: LatLonPoint, endLatLonPoint: LatLonPoint) {
        //构造 DriveRouteQuery 类，传入路径规划的起点及终点。第二个参数表示路径计算的策略，具体可以参考类 RouteSearch 的 calculateDriveRoute(DriveRouteQuery query) 方法。第三个参数表示避让区域，每个区域不超过32个点。第四个参数表示避让道路的名称，现在还为传入结果。
        val routeSearch = RouteSearch(this)
        // The listener is this activity, so the result lands in onDriveRouteSearched. That method
        // draws the overlay and the car.
        routeSearch.setRouteSearchListener(this)
        val fromAndTo = RouteSearch.FromAndTo(startLatLonPoint, endLatLonPoint)
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "")
        // 异步路径规划驾车模式查询
        routeSearch.calculateDriveRouteAsyn(query)
    }

    /*
     * 设置司机就可以司机状态
     */
    private fun setDriverInfos(orderResponseMessage: OrderResponseMessage?) {
        // The let only scopes the avatar value. An empty or null avatar leaves the image view
        // unchanged.
        orderResponseMessage?.driverAvatar.let {
            if (!it.isNullOrEmpty()) {
                // Uses the configured image prefix, or a built-in default when the setting is null
                // or empty.
                var picPreUrl=if (Store.getInstance().setting?.picPreUrl.isNullOrEmpty()) "https://images.example/" else
                    Store.getInstance().setting?.picPreUrl
               // An avatar that already starts with "http" is used as it is. Any other value is
               // treated as a relative path and joined to the prefix.
               var driverAvatar = if (orderResponseMessage?.driverAvatar!!.startsWith("http")) orderResponseMessage.driverAvatar else picPreUrl +orderResponseMessage.driverAvatar
                println("driverAvatar-------------------->$driverAvatar")
                // Loads with a crossfade and a circle crop. The default driver drawable is shown
                // while loading and if loading fails.
                iv_driver?.load(driverAvatar) {
                    crossfade(true)
                    placeholder(R.drawable.icon_driver_default)
                    error(R.drawable.icon_driver_default)
                    transformations(CircleCropTransformation())
                }
            }
        }

        tv_license_number?.text = orderResponseMessage?.licensePlateNumber
        // Plain string concatenation, so a missing colour or model shows up as "null" in the text.
        tv_car_brand?.text = orderResponseMessage?.carColour + "·" + orderResponseMessage?.carModel
        tv_name?.text = orderResponseMessage?.driverName
        // Refreshes the title and the cancel button for the current orderStatus.
        setDriverStatus()
    }

    private fun setDriverStatus() {
        // Maps orderStatus to a title and subtitle resource pair. For example, status 3 gives
        // order_title2 and order_subtitle2. Status 0, 6 and any other value fall through to the
        // same pair as status 2.
        val tipRes = when (orderStatus) {
            1 -> {
                R.string.order_title1 to R.string.order_subtitle0
            }
            2 -> {
                R.string.order_title1 to R.string.order_subtitle1
            }
            3 -> {
                R.string.order_title2 to R.string.order_subtitle2
            }
            4 -> {
                R.string.order_title3 to R.string.order_subtitle3
            }
            5 -> {
                R.string.order_title4 to R.string.order_subtitle3
            }
            else -> {
                R.string.order_title1 to R.string.order_subtitle1
            }
        }

        tv_driver_title?.text = getString(tipRes.first)
        tv_driver_tips?.text = getString(tipRes.second)
        // Cancelling is offered only while orderStatus is 0, 1 or 2. From status 3 onward the
        // button is hidden.
        tv_cancel?.setVisible(orderStatus == 0 || orderStatus == 1 || orderStatus == 2)

    }

    override fun onPause() {
        super.onPause()
        // Each MapView lifecycle call mirrors the activity callback of the same name.
        map_view?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the map's state into the bundle that initView passes to map_view.onCreate.
        map_view?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        println("onDestroy--------DirverReceiveOrderActivity---------------")
        // The move listener is removed before destroy so that no callback reaches a finished
        // activity.
        if (null != smoothMarker) {
            smoothMarker?.setMoveListener(null)
            smoothMarker?.destroy()
        }
        map_view?.onDestroy()
        BusProvider.getInstance().unregister(this)
        // Drops pending countdown messages and stops the timer so that LoginTimer no longer
        // touches views after destroy.
        mHandler.removeCallbacksAndMessages(null)
        timer.cancel()
        PlayLocalAudioUtil.onDestroy()
        stv_security?.stopScroll()
    }

    override fun onBackPressed() {
        // Back does not close the screen directly. It asks first and calls exit only when the user
        // confirms.
        exitDialog()
    }

    private fun exitDialog() {
        // The dialog text is the order_running string. onConfirm runs exit().
        CommDialogUtils.getInstance()
            .showCommonDialog(this, getString(R.string.order_running), onConfirm = {
                exit()
            })
    }

    override fun bindListener() {
        // clickWithTrigger wraps each click handler on the bottom panel.
        iv_mine_location?.clickWithTrigger {
            startMoveLocationAndMap()
        }
        tv_police?.clickWithTrigger {
            callPolicePhone()
        }
        //联系车主
        tv_call?.clickWithTrigger {
            callPhone()
        }
        tv_cancel?.clickWithTrigger {
            cancelOrderDialog()
        }
    }

    private fun callPolicePhone() {
        // Opens the dialer with a fixed number and does not place the call. The user still has to
        // press call.
        val intent = Intent(Intent.ACTION_DIAL)
        //设置要拨打的电话号码
        intent.data = Uri.parse("tel:110")
        //启动系统拨号盘
        startActivity(intent)
    }

    private fun startMoveLocationAndMap() {
        // Pans to the car marker's position over 300 ms. The zoom stays as it is.
        aMap?.animateCamera(CameraUpdateFactory.changeLatLng(smoothMarker?.position), 300, null)
    }

    private fun callPhone() {
        // Uses the driver phone taken from the intent message. An empty phone opens the dialer
        // with "tel:" and no number.
        val intent = Intent(Intent.ACTION_DIAL)
        //设置要拨打的电话号码
        intent.data = Uri.parse("tel:${driverPhone}")
        //启动系统拨号盘
        startActivity(intent)
    }

    /**
     * 取消订单弹窗
     */
    private fun cancelOrderDialog() {
        // A null reason from the dialog does nothing. Only a chosen reason is stored in
        // cancelMessage and sent.
        CommDialogUtils.getInstance().showOrderCancelDialog(this) {
            it?.let { reason ->
                cancelMessage = reason
                cancelOrder()
            }
        }
    }

    /**
     * 取消订单
     */
    private fun cancelOrder() {
        // The loading indicator stays up until cancelOrderResult hides it.
        showLoading()
        GlobalScope.launch(Dispatchers.Main, block = cancelOrderJob(this))
    }

    /**
     * On success it tells listeners with ConfirmTripsBean(1), stops the service and closes the
     * confirm and wait screens along with this one. On failure it shows the server message, or
     * "取消失败~" when that message is null.
     */
    fun cancelOrderResult(result: PayloadResult) {
            if (isOk(result)) {
                BusProvider.getInstance().post(ConfirmTripsBean(1))
                hideProgress()
                stopService(this)
                AppManager.getInstance().finishActivity(ConfirmTripsActivity::class.java)
            AppManager.getInstance().finishActivity(WaitDriverActivity::class.java)
                finish()
            } else {
                hideProgress()
                toastError(result.msg?:"取消失败~")
            }
    }

    /**
     * 驾车路径规划结果回调
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        // Only error code 1000 is handled as a success. Any other code is shown raw in a toast.
        if (errorCode == 1000) {
            if (null != result?.paths) {
                if (result.paths.size > 0) {
                    // A null first path returns from the whole method, so hideProgress at the end
                    // is skipped in that case.
                    this.drivePath=result.paths[0] ?: return
                    val drivingRouteOverlay = DrivingRouteOverlay(
                        this, aMap, drivePath,
                        result.startPos,
                        result.targetPos, null)
                    drivingRouteOverlay.setNodeIconVisibility(false)//是否显示节点图标
                    drivingRouteOverlay.setIsColorfulline(false)//是否用颜色展示交通拥堵情况，默认true
                    drivingRouteOverlay.removeFromMap()
                    // The overlay is cleared and redrawn on every result. The last argument is -1
                    // for statuses 4 and 5 and 1 otherwise.
                    drivingRouteOverlay.addToMap("", "", if (orderStatus == 4 || orderStatus == 5) -1 else 1)
                    // Fits the route on screen with margins of 60 dp on three sides and a fourth
                    // of half the screen height. This keeps the route clear of the bottom panel.
                    drivingRouteOverlay.zoomToSpanRect(ScreenUtils.dip2px(this, 60f), ScreenUtils.dip2px(this, 60f), ScreenUtils.dip2px(this, 60f), ScreenUtils.getScreenHeight(this) / 2)

                    //计算 行驶里程
                   val distance= drivePath.distance
                    //计算 预估多久到达起点
                    val duration = drivePath.duration
                    Log.e("TAG", "  initRouteSearch --  distance ==$distance   duration ==$duration")
                   // The prefix depends on the stage: "距离终点" for status 4, "距您" otherwise. The
                   // distance and time strings are kept so getInfoWindow can show them.
                   startContent = (if (orderStatus == 4) "距离终点" else "距您") + AMapUtil.getFriendlyLength(distance.toInt())
                    startTime = "预计还需" + AMapUtil.getFriendlyTime(duration.toInt())
                    println("startContent----------------->$startContent")
                    println("startTime----------------->$startTime")
                    // The full polyline is what addSmoothCar uses to choose where the car first
                    // appears.
                    polylineAllPoints = drivingRouteOverlay.polylineAllPoints
                    // Creates the car only once. Later route results keep the existing car marker
                    // unless smoothMarker has been reset to null.
                    addSmoothCar(polylineAllPoints)


                } else {
                    toastError(R.string.no_result)
                }
            } else {
                toastError(R.string.no_result)
            }
        } else {
            toastError(errorCode.toString())
        }
        hideProgress()
    }

    /**
     * 驾车路径规划-> 轨迹平滑移动
     */
    private fun addSmoothCar(polylineAllPoints: List<LatLng>?) {
        // A car marker already in place is left as it is. startToDestination sets smoothMarker to
        // null so the next route draws a fresh car.
        if (smoothMarker == null) {
            marker = aMap?.addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car))
                    .anchor(0.5f, 0.5f)
            )

            // The overlay moves the marker it is given. It is stored so that later position pushes
            // animate that same marker.
            smoothMarker = MovingPointOverlay(aMap, marker)
            // For statuses 3 and 5 the car is placed at the route's last point, which is the
            // pickup when waiting and the destination after drop-off. Other statuses use the last
            // pushed driver position, or the route's first point if no push has arrived. An empty
            // polyline would throw here.
            val position =
                if (orderStatus == 3 || orderStatus == 5) polylineAllPoints?.get(polylineAllPoints.size - 1)
                else driverPoint ?: polylineAllPoints?.get(0)
            smoothMarker?.setPosition(position)

            // Showing the window makes the map call getInfoWindow, which inflates and binds the
            // info-window views.
            aMap?.setInfoWindowAdapter(this)
            marker?.showInfoWindow()

            println("addSmoothCar---------------->$orderStatus")
            // Reaching status 3 with a freshly drawn car starts the wait countdown.
            if (orderStatus == 3) {
                startWaitDriver()
            }
        }
    }

    /**
     * 车辆移动到新的动点的位置，movePoints 新的动点坐标集合
     */
    private fun startSmoothCar(movePoints: MutableList<LatLng>?, dur: Int) {
        // The car marker is created here as well, because a position push can arrive before any
        // route result has drawn one.
        if (movePoints == null) return
        if (smoothMarker == null) {
            marker = aMap?.addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car))
                    .anchor(0.5f, 0.5f)
            )
            smoothMarker = MovingPointOverlay(aMap, marker)

            aMap?.setInfoWindowAdapter(this)
            marker?.showInfoWindow()
        }
        //移动的点
        val pair = SpatialRelationUtil.calShortestDistancePoint(movePoints, movePoints[0])
        // The library's nearest-point index chooses where movement begins. That element is
        // overwritten with the first point, and the sublist drops every point before it.
        movePoints[pair.first] = movePoints[0]
        val subList = movePoints.subList(pair.first, movePoints.size)
        smoothMarker?.setPoints(subList)
        // The whole sublist is animated over dur seconds. onEvent passes 2, so each two-point hop
        // takes about two seconds.
        smoothMarker?.totalDuration = dur
        smoothMarker?.startSmoothMove()

        for (latLng in subList) {
            println("latitude-----设置轨迹点------->${latLng.latitude}")
            println("longitude---设置轨迹点--------->${latLng.longitude}")

            // Each point issues a camera animation lasting a share of the move time. For example,
            // dur 2 with two points gives 1000*2/2/2 = 500 ms each. Errors are printed and
            // ignored.
            try {
                aMap?.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(latLng.latitude,latLng.longitude)),
                    (1000 * dur).toLong() / subList.size / 2,
                    null)
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }

    /**
     * 位置发生改变
     */
    override fun onMyLocationChange(location: Location?) {
        location?.let {
            // On the first fix while waiting at status 3, a route is planned from the user's own
            // position to the pickup point.
            if (mLocation == null && orderStatus == 3) {
                mStartPoint?.let {
                    initRouteSearch(LatLonPoint(location.latitude, location.longitude), it)
            }
            }
            // Every fix updates mLocation, so the route-planning branch above runs only once.
            this.mLocation =LatLng(location.latitude, location.longitude)
            // No route may have been planned yet when the car was drawn from position pushes.
            if (::drivePath.isInitialized) smoothMarker?.setTotalDuration(drivePath.duration.toInt())
            // The camera follows the car when one exists and otherwise follows the user's own
            // position. It zooms to 17 on every fix.
            var driverLocation= smoothMarker?.position
            if (driverLocation==null) {
                aMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(mLocation, 17f))
            } else{
                driverLocation?.let {
                    aMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(it, 17f))
                }
            }
        }
    }

    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
    }

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {


    }

    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
    }

    override fun getInfoWindow(marker: Marker?): View? {

        // Markers are told apart by identity. The previous-order end marker gets a fixed label,
        // and every other marker gets the car window.
        if (marker == lastPointMarker) {
            infoView = View.inflate(this, R.layout.last_point_info_window, null)
            val tv_content = infoView?.find<TextView>(R.id.tv_tip)
            lay_tip = infoView?.find(R.id.lay_tip)
            tv_content?.text = "上一单终点"
        } else {
            // A fresh view is inflated on every call, so the fields below always point at the
            // window that is currently shown.
            infoView = View.inflate(this, R.layout.car_info_window, null)
            tv_cost_distance = infoView?.find(R.id.tv_cost_distance)
            lay_content = infoView?.find(R.id.lay_content)
            view_cost_line = infoView?.find(R.id.view_cost_line)
            tv_current_cost = infoView?.find(R.id.tv_current_cost)
            tv_cost_time = infoView?.find(R.id.tv_cost_time)
            ll_progress = infoView?.find(R.id.ll_progress)
            count_progress = infoView?.find(R.id.count_progress)
            // The countdown length comes from the stored wait duration. startWaitDriver uses the
            // same value.
            count_progress?.setCountdownTime(Store.getInstance().getWaitDuration())
            // The distance and time texts are applied only after a route result has filled
            // startContent.
            if (startContent.length > 0) {
                setInfoContent(startContent)
                setInfoTime(startTime)
                    infoView?.setVisible(true)
            }
            println("orderStatus----------------->$orderStatus")
            // Window content depends on the status. Status 3 shows only the countdown. Status 2
            // hides the window. Status 5 shows the order_title4 text alone. Status 1 shows fixed
            // waiting texts. Statuses 4 and others keep the route texts.
            when (orderStatus) {
                3 -> {
                    ll_progress?.setVisible(true)
                    lay_content?.setVisible(false)
                    infoView?.setVisible(true)
                }
                2 -> {
                    lay_tip?.setVisible(false)
                    infoView?.setVisible(false)
                }
                5 -> {
                    tv_cost_distance?.text = getString(R.string.order_title4)
                    tv_cost_distance?.setVisible(true)
                    lay_content?.setVisible(false)
                    view_cost_line?.setVisible(false)
                    tv_current_cost?.setVisible(false)
                    tv_cost_time?.setVisible(false)
                }
                1 -> {
                    infoView?.setVisible(true)
                    tv_cost_time?.setVisible(true)
                    tv_cost_distance?.setVisible(true)
                    tv_cost_distance?.text = "司机正在送上一位乘客"
                    tv_cost_time?.text = "请耐心等待"
                }
            }
        }

        return infoView
    }

    override fun getInfoContents(marker: Marker?): View? {
        // Returning null here leaves the view from getInfoWindow as the whole window.
        return null
    }

    /**
     * 开始等待司机
     */
    private fun startWaitDriver() {
        println("------------startWaitDriver-----------------")
        // Ticks every 1000 ms with no initial delay. Both callbacks push the tick value into the
        // progress view, and the first one only when the value is 0.
        timer.scheduleAtFixedRate(
            LoginTimer(Store.getInstance().getWaitDuration(), mHandler,
                {
                    if (it == 0) count_progress?.setCustomProgress(it)
                }) {
                count_progress?.setCustomProgress(it)
            }, 0, 1000)
        ll_progress?.setVisible(true)
        lay_content?.setVisible(false)
        infoView?.setVisible(true)

        // The status is set after the timer starts, so setDriverStatus then hides the cancel
        // button.
        orderStatus = 3
        setDriverStatus()
    }

    /**
     * 获取司机和初始位置距离
     */
    private fun getRouteDistance(currentPos: LatLng) {
        // Marks the car as moving, which stops position pushes from planning a full route again.
        carIsMoving = true
        val routeSearch = RouteSearch(this)
        // From status 4 onward the remaining route runs to the destination. Before that it runs to
        // the pickup point.
        val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(currentPos.latitude, currentPos.longitude),
            if (orderStatus >= 4) mEndPoint else mStartPoint)
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "")
        // 异步路径规划驾车模式查询
        routeSearch.calculateDriveRouteAsyn(query)
        // Only the drive result is used here. It updates the window texts and does not redraw the
        // route overlay.
        routeSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
                // Any error code other than 1000, or an empty path list, leaves the window texts
                // as they were.
                if (errorCode == 1000 && result?.paths != null && result.paths.size > 0) {
                    val drivePath = result.paths[0]
                    drivePath?.let {
                        //计算 行驶里程
                        val distance = drivePath.distance
                        //计算 预估多久到达起点
                        val duration = drivePath.duration
                        Log.e("TAG", "  getRouteDistance --  distance ==$distance   duration ==$duration")
                        // Uses the same prefix rule as onDriveRouteSearched, so a status-5 window
                        // briefly shows "距您" until the next line sets order_title4.
                        val contentDis = (if (orderStatus == 4) "距离终点" else "距您") + AMapUtil.getFriendlyLength(distance.toInt())
                        val contentTime = "预计还需" + AMapUtil.getFriendlyTime(duration.toInt())
                        println("duration.toInt()-------------->${duration.toInt()}")

                        setInfoContent(contentDis)
                        setInfoTime(contentTime)
                        infoView?.setVisible(true)
                        // At status 5 the distance text is replaced again by the arrived title.
                        if (orderStatus == 5) {
                            tv_cost_distance?.text = getString(R.string.order_title4)
                        }
                    }
                }
            }

            override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
            }

            override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
            }

            override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
            }
        })
    }

/**
 * Places a marker for the previous order's end point and opens its window. getInfoWindow labels it
 * by comparing it with lastPointMarker.
 */
private fun addPosition(message: OrderResponseMessage?) {
    val positionView = View.inflate(this, R.layout.last_point, null)
    // Both coordinates must be numeric strings. setOrderInfoResult checks only that they are
    // non-empty.
    val markerLatLng = LatLng(message?.firstEndLatitude!!.toDouble(), message.firstEndLongitude!!.toDouble())

    lastPointMarker = aMap?.addMarker(MarkerOptions().position(markerLatLng).icon(BitmapDescriptorFactory.fromView(positionView)))
    // The adapter is set again here, because this may run before any car marker has done it.
    aMap?.setInfoWindowAdapter(this)
    lastPointMarker?.showInfoWindow()
}

    /**
     * 起点-> 目的地
     */
    private fun startToDestination() {
        // The status is raised first so that the route result and addSmoothCar treat the new route
        // as the trip to the destination.
        orderStatus = 4
        setDriverStatus()

        // Clearing the map removes the car, the route and any previous-order marker. smoothMarker
        // is reset so a new car is created on the new route.
        aMap?.clear()
        // Setting smoothMarker to null is what lets addSmoothCar create a car on the next route
        // result.
        smoothMarker = null
        if (mStartPoint != null && mEndPoint != null)
            initRouteSearch(mStartPoint!!, mEndPoint!!)
    }

    /**
     * 终点
     */
    private fun arriveToDestination() {
        // Besides the title and subtitle, it updates the car window that is already shown so it
        // matches what getInfoWindow builds for status 5.
        orderStatus = 5
        setDriverStatus()

        tv_cost_distance?.text = getString(R.string.order_title4)
        tv_cost_distance?.setVisible(true)
        lay_content?.setVisible(false)
        view_cost_line?.setVisible(false)
        tv_current_cost?.setVisible(false)
        tv_cost_time?.setVisible(false)
    }

    private fun playDriverArrivePassengerStartPlaceAudio() {
        Log.e("OkHttp", "   playDriverArrivePassengerStartPlaceAudio -- ")
        // Playback is stopped and the player set up again before each sound, so a clip that is
        // still playing does not block the new one.
        PlayLocalAudioUtil.stopPlay()
        PlayLocalAudioUtil.instance(this)
        PlayLocalAudioUtil.playAudio(this, "carNear.mp3")
    }

    private fun playArriveDesAudio() {
        Log.e("OkHttp", "   playArriveDesAudio -- ")
        PlayLocalAudioUtil.stopPlay()
        PlayLocalAudioUtil.instance(this)
        PlayLocalAudioUtil.playAudio(this, "over.mp3")
    }

    private fun showDriverCancelOrderDialog() {
        // Both callbacks close this screen and the wait screen and stop the service. The second
        // one also closes the confirm-trips screen.
        CommDialogUtils.getInstance().showDriverCancelOrderDialog(this, {
            BusProvider.getInstance().post(ConfirmTripsBean(1))
            finish()
            AppManager.getInstance().finishActivity(WaitDriverActivity::class.java)
            stopService(this)
        }, {
            BusProvider.getInstance().post(ConfirmTripsBean(1))
            finish()
            AppManager.getInstance().finishActivity(WaitDriverActivity::class.java)
            AppManager.getInstance().finishActivity(ConfirmTripsActivity::class.java)
            stopService(this)
        })
    }

    private fun playCancelOrderAudio() {
        //如果在播放，需要重新初始化
        PlayLocalAudioUtil.stopPlay()
        // Plays removeOrder.mp3 with the same stop-and-reinit sequence used by the other sound
        // helpers.
        PlayLocalAudioUtil.instance(this)
        PlayLocalAudioUtil.playAudio(this, "removeOrder.mp3")
    }

    var confirmSmsAsync:Deferred<PayloadResult>? = null

    private fun confirmSms() {
        // Called for most push types that are handled. The result is held in confirmSmsAsync.
        GlobalScope.launch(Dispatchers.Main, block = confirmSmsJob(this))
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(responseEvent: ResponseEvent) {
        // Only status 102 carries a push. Any parse or type error inside is printed and swallowed,
        // so a bad message leaves the screen as it was.
        if (responseEvent.status == 102) {
            //有推送消息
            val jsonData: String? = responseEvent.jsonData
            try {
                // A null or malformed jsonData makes JSONObject or getInt throw, and the catch
                // below ends the handling of that push.
                val jsonObject = JSONObject(jsonData)
                val type = jsonObject.getInt("type")
                //4：司机位置
                //11：司机位置及当前费用
                if (type == 4 || type == 11) {
                    // Position pushes for other orders are ignored by the orderId check below.
                    val positionResponse = jsonToObject(jsonData, DriverToPassengerResponse::class.java)
                    //orderId；司机当前纬度、经度
                    val bean: DriverToPassengerBean? = positionResponse?.data
                    bean?.let {
                        //乘客订单编号
                        val orderId = it.orderId
                        if (orderId == this.orderId) {
                            val latitude = it.latitude
                            val longitude = it.longitude
                            //type==4 司机经纬度  type==11 费用
                            if (type == 11) {
                                // Fare pushes must carry money. A null value throws, and the catch
                                // skips the rest of that push, including the position update.
                                currentCost = it.money!!
                                tv_current_cost?.text = "${currentCost}元"
                                view_cost_line?.setVisible(true)
                                tv_current_cost?.setVisible(true)
                            } else {
                                view_cost_line?.setVisible(false)
                                tv_current_cost?.setVisible(false)
                            }
                            // The first position push, when the pickup point is known, the status
                            // is not 4 and the car is not yet moving, plans the full approach
                            // route from the driver to the pickup.
                            if (null==driverPoint && mStartPoint!=null && orderStatus != 4 && !carIsMoving)
                                initRouteSearch(LatLonPoint(latitude, longitude), mStartPoint!!)
                            val nextPoint = LatLng(latitude, longitude)
                            this.driverPoint = nextPoint
                            //保存行驶点
                            if (!driverPositions.contains(nextPoint)) {
                                // Repeated positions are skipped, so an unchanged push neither
                                // moves the car nor queries the route again.
                                driverPositions.add(nextPoint)
                                // Needs two distinct positions, and nothing moves while waiting at
                                // status 3. For example, after pushes A and B the car animates
                                // from A to B over 2 seconds, and the route from B is queried
                                // again.
                                if (driverPositions.size > 1 && orderStatus != 3) {
                                    val currentPos = driverPositions[driverPositions.size - 1]
                                    val startPos = driverPositions[driverPositions.size - 2]
                                    val drivePoints = ArrayList<LatLng>()
                                    drivePoints.add(startPos)
                                    drivePoints.add(currentPos)
                                    // Two seconds of movement per hop keeps the car close to the
                                    // rate at which positions are pushed.
                                    startSmoothCar(drivePoints, 2)
                                    getRouteDistance(currentPos)
                                } else {
                                    // Reached for the first position or while waiting at status 3.
                                    // Any movement still running is halted.
                                    smoothMarker?.stopMove()
                                }
                            }
                        }
                    }
                } else if (type == 5 || type == 6 || type == 7) {
                    //5：司机到达上车点 6：开始行程 7：送达终点
                    val orderResponseBean = jsonToObject(jsonData, DriverArrivePassengerStartResponse::class.java)
                    // Stage pushes for another order are ignored. A matching push first confirms
                    // receipt through confirmSms.
                    orderResponseBean?.data?.let { bean ->
                        //乘客订单编号
                        val orderId = bean.orderId
                        if (orderId == this.orderId) {
                            // Confirmation is sent before the screen change for each of the three
                            // stage types.
                            confirmSms()
                            if (type == 5) {
                                //司机已到达上车点
                                startWaitDriver()
                                playDriverArrivePassengerStartPlaceAudio()
                            } else if (type == 6) {
                                myLocationStyle?.showMyLocation(false)
                                startToDestination()
                                // Once the trip has started, the confirm-trips screen is closed
                                // because it is no longer needed.
                                AppManager.getInstance().finishActivity(ConfirmTripsActivity::class.java)
                            } else if (type == 7) {
                                //送达终点
                                myLocationStyle?.showMyLocation(false)
                                arriveToDestination()
                            playArriveDesAudio()
                            }
                        }
                    }
                } else {
                    // Types -2, 3, 9 and 8 call confirmSms. Only -2 checks the order id. Type 14
                    // changes the map without confirming.
                    when (type) {
                        -2 -> {//订单取消通知
                            // Confirmation is sent before the order id check, so a cancel push for
                            // a different order is still confirmed.
                            confirmSms()
                            val responseCancelOrder = jsonToObject(jsonData, ResponseCancelOrder::class.java)
                            // Only a cancel push for this order plays the sound and shows the
                            // driver-cancel dialog.
                            if (orderId == responseCancelOrder?.data?.orderId) {
                                playCancelOrderAudio()
                                showDriverCancelOrderDialog()
                            }
                        }
                        3->{
                            confirmSms()
                        }
                        9 -> {//交易完成 finish 打开我的订单
                            // Hands over to order details and closes the wait screen along with
                            // this one. No order id check is made here.
                            confirmSms()

                            // hasPay means the order still waits for payment: type 9 (paid) opens the
                            // order details with hasPay false; type 8 (fare due) opens them with true.
                            startActivity<MyOrderDetailActivity>("order_id" to orderId,
                                OrderResponseMessage::class.java.simpleName to orderMessage,
                                "hasPay" to false)
                            // The wait screen is closed as well, so going back from order details
                            // does not return to it.
                            AppManager.getInstance().finishActivity(WaitDriverActivity::class.java)
                            finish()
                        }
                        8 -> {//交易未完成 finish 打开我的订单
                            confirmSms()
                            // Same handover as type 9, but with hasPay true.
                            startActivity<MyOrderDetailActivity>("order_id" to orderId,
                                OrderResponseMessage::class.java.simpleName to orderMessage,
                                "hasPay" to true)
                            AppManager.getInstance().finishActivity(WaitDriverActivity::class.java)
                            finish()
                        }
                        14 -> {//14：删除上一单终点标记
                            // Drops the previous-order end marker and returns to status 2, where
                            // the car window is hidden.
                            lay_tip?.setVisible(false)
                            orderStatus = 2
                            setDriverStatus()
                            lastPointMarker?.remove()
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation and every other failure are only printed. The push is then dropped.
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Colours everything after "需" green. For "预计还需12分钟", "需" is at index 3, so the span runs from
     * index 4 to the end and covers only the time. Text without "预计还需" stays uncoloured.
     */
    private fun setInfoTime(content: String?) {
        if (content?.contains("预计还需") == true) {
            // indexOf finds the first "需", which is inside the fixed prefix, so the span starts
            // right after the prefix.
            val start = content.indexOf("需") + 1
            val end = content.length
            tv_cost_time.setTextForegroundColor(content, start, end, R.color._00b356)
        }
    }

    /**
     * Colours the distance part that follows the prefix. For "距离终点", "点" is at index 3, so
     * colouring starts at 4. For "距您", "您" is at index 1, so it starts at 2.
     */
    private fun setInfoContent(content: String?) {
        if (content?.contains("距离终点") == true) {
            // Uses the first "点" in the text, which belongs to the "距离终点" prefix.
            val start = content.indexOf("点") + 1
            val end = content.length
            tv_cost_distance.setTextForegroundColor(content, start, end, R.color._00b356)
        } else if (content?.contains("距您") == true) {
            // Other texts, such as the status-1 waiting message, match neither prefix and keep
            // their plain colour.
            val start = content.indexOf("您") + 1
            val end = content.length
            tv_cost_distance.setTextForegroundColor(content, start, end, R.color._00b356)
        }
    }
}
