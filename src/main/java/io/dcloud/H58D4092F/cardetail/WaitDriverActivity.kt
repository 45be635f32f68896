/*
 * Waits for a driver to accept a ride order: it shows the pickup point on an AMap map and a
 * countdown, and reacts to driver pushes. initData sets up the map and fetches the countdown
 * length. startWaitDriver then ticks a shared Timer once a second, through countdownHandler, and
 * at zero it opens the wait dialog. When the screen was opened with isFormMain set,
 * pushOrderHandler sends pushJsonStr again over the push socket every 8000 ms until a driver push
 * arrives. Bus events reach onEvent between registration in beforeSetContentView and
 * unregistration in onDestroy. Each network call keeps its Deferred in a field, so a repeat call
 * or cancelRequest can cancel it.
 */
package io.dcloud.H58D4092F.cardetail

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle

import io.dcloud.H58D4092F.MainActivity
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.DriverToPassengerResponse
import io.dcloud.H58D4092F.bean.OrderCancelOrGrabMessageBean
import io.dcloud.H58D4092F.bean.OrderInfoBean
import io.dcloud.H58D4092F.bean.OrderResponseMessage
import io.dcloud.H58D4092F.bean.OrderResponseMessageBean
import io.dcloud.H58D4092F.bean.RequestEvent
import io.dcloud.H58D4092F.bean.ResponseCancelOrder
import io.dcloud.H58D4092F.bean.ResponseEvent
import io.dcloud.H58D4092F.login.LoginTimer
import io.dcloud.H58D4092F.manager.AppManager
import io.dcloud.H58D4092F.manager.WebSocketManager
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.net.SjsdPushApi
import io.dcloud.H58D4092F.user.MyOrderDetailActivity
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.PlayLocalAudioUtil
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.checkLogin
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.jsonToObject
import io.dcloud.H58D4092F.util.objectToJson
import io.dcloud.H58D4092F.util.stopService
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H5B788FC4.bean.ConfirmTripsBean
import io.dcloud.H5B788FC4.bean.PayloadResult
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.util.Timer
import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_wait_driver.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/*
 *
 * 等待司机接单
 *
 */


class WaitDriverActivity : BaseActivity() {


    /**
     * Pickup point taken from the "start_point" extra. When it is null, the map-loaded callback
     * neither adds the marker nor hides the loading indicator.
     */
    private var mStartLatlng: LatLng? = null

    /**
     * Taken from map_view in setUpMap; every use goes through ?. because the view may be absent.
     */
    private var aMap: AMap? = null

    /**
     * Sent with the countdown and cancel requests and wrapped into the -3/-5 push messages. Driver
     * pushes of type -2 and the fallback types act only when their order id equals this value.
     */
    var orderId: String? = null


    /**
     * Set by showWaitDialog; cancelStep and onDestroy dismiss it and reset it to null.
     */
    private var waitDriverDialog: Dialog? = null
    /**
     * Recover-order dialog opened in setOrderStatusResult; getOrderInfo dismisses it whether the
     * lookup succeeds or fails.
     */
    var orderDialog: MaterialDialog? = null
    /**
     * Given to each LoginTimer so its callbacks can update views; onDestroy clears its queue so no
     * tick touches a destroyed view.
     */
    private val countdownHandler = Handler()

    /**
     * Read from the "isFormMain" extra; only when true does initData start the 8000 ms resend
     * loop.
     */
    private var isFormMain: Boolean = false

    /**
     * Prebuilt order message from the "pushJsonStr" extra. If it is null, the loop keeps
     * rescheduling but sends nothing.
     */
    private var pushJsonStr: String? = null

    /**
     * One Timer shared by every countdown this screen starts; onDestroy cancels it, which stops
     * all tasks scheduled on it.
     */
    private val timer = Timer()

    /**
     * Filled from the cancel dialog's text just before cancelOrder sends it as the reason.
     */
    var cancelMessage: String = ""

    /**
     * Countdown length in seconds. It stays 30 unless the server returns an ok value, and it is
     * still used when that request fails.
     */
    var duration = 30

    /**
     * Built in initView as a RequestEvent of type -3 carrying only orderId, serialized to JSON.
     */
    private var pushCancelJsonStr: String? = null

    private var pushGrabJsonStr: String? = null

    /**
     * Built in initView the same way as pushCancelJsonStr, but with type -5.
     */
    private var pushCloseJsonStr: String? = null

    /**
     * Drives the resend loop; only PUSH_ORDER_WHAT messages are handled, and any other what value
     * is ignored.
     */
    private val pushOrderHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                PUSH_ORDER_WHAT -> {
                    // Dropping any pending copy first keeps exactly one message queued, so this
                    // loop fires once every 8000 ms however often it is started. Each run sends the
                    // order again over the push socket, until the handler is cleared on a driver
                    // push (type 3, 10 or 12) or in onDestroy.
                    removeCallbacksAndMessages(null)
                    try {
                        pushJsonStr?.let { WebSocketManager.getInstance().sendMessage(it) }
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                    sendEmptyMessageDelayed(PUSH_ORDER_WHAT, 8000)
                }
            }
        }
    }

    /**
     * Pending cancel request; cancelOrder cancels any earlier one before it starts a new one.
     */
    var cancelOrderAsync: Deferred<PayloadResult>? = null

    //推送发送的指令
    private var orderPushAsync: Deferred<PayloadResult>? = null
    //下发倒计时时间
    var waitDurationAsync: Deferred<SjsdPayload<String>>? = null
    //获取订单信息
    var orderInfoAsync: Deferred<SjsdPayload<OrderInfoBean>>? = null

    /**
     * Kept apart from orderInfoAsync although both call getOrderRuntimeAsync, so the resume check
     * and the recover lookup do not cancel each other.
     */
    var orderStatusAsync: Deferred<SjsdPayload<OrderInfoBean>>? = null

    private var orderCancelPushAsync: Deferred<PayloadResult>? = null

    private var orderGrabPushAsync: Deferred<PayloadResult>? = null

    private var orderClosePushAsync: Deferred<PayloadResult>? = null

    /**
     * Pending confirmation request; each confirmSms call cancels the previous one first.
     */
    var confirmSmsAsync: Deferred<PayloadResult>? = null

    /**
     * Cancels each in-flight Deferred listed here; a field that is null or already done is simply
     * skipped through ?.apply.
     */
    override fun cancelRequest() {
        cancelOrderAsync?.apply { cancelByActive() }
        orderPushAsync?.apply { cancelByActive() }
        waitDurationAsync?.apply { cancelByActive() }
        orderInfoAsync?.apply { cancelByActive() }
        orderStatusAsync?.apply { cancelByActive() }
        orderCancelPushAsync?.apply { cancelByActive() }
        orderGrabPushAsync?.apply { cancelByActive() }
        orderClosePushAsync?.apply { cancelByActive() }
    }

    /**
     * Registers before the layout is set, so onEvent can receive ResponseEvent posts for the whole
     * life of the screen until onDestroy unregisters it.
     */
    override fun beforeSetContentView() {
        BusProvider.getInstance().register(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The MapView needs its lifecycle forwarded; this onCreate is matched by the onResume,
        // onPause, onSaveInstanceState and onDestroy calls further down.
        map_view?.onCreate(savedInstanceState)
        //打车起点
        mStartLatlng = intent.getParcelableExtra("start_point")
        orderId = intent.getStringExtra("order_id")
        pushJsonStr = intent.getStringExtra("pushJsonStr")
        isFormMain = intent.getBooleanExtra("isFormMain", false)


        comm_title?.setCommTitleViewBackground(android.R.color.transparent)

        // The -3 and -5 messages depend on orderId, so they are built only after orderId has been
        // read from the intent.
        pushCancelJsonStr = RequestEvent(-3, OrderCancelOrGrabMessageBean(orderId = orderId)).objectToJson()

        pushCloseJsonStr = RequestEvent(-5, OrderCancelOrGrabMessageBean(orderId = orderId)).objectToJson()
    }

    override fun bindListener() {
        // Takes the same path as the back button: the cancel dialog with reason type 1.
        tv_cancel_order?.clickWithTrigger {
            showCancelOrderDialog(1)
        }


    }


    override fun setLayoutId() = R.layout.activity_wait_driver

    /**
     * Order of work: configure the map, show loading until the map has loaded, optionally start
     * the resend loop, then fetch the countdown, which starts the timer.
     */
    override fun initData() {
        setUpMap()

        showLoading()

        aMap?.setOnMapLoadedListener {
            if (mStartLatlng != null) {
                addMarkToMap()
                hideProgress()
            }
        }

        if (isFormMain) {
            // The first resend waits 8000 ms instead of firing at once; later rounds reschedule
            // themselves inside pushOrderHandler.
            pushOrderHandler.sendEmptyMessageDelayed(PUSH_ORDER_WHAT, 8000)

        }

        getWaitDuration()

    }

    /**
     *   获取倒计时时长
     */

    private fun getWaitDuration() {


        // Runs on Main so the result can start the timer and touch views; only the request and the
        // await run on IO.
        GlobalScope.launch(Dispatchers.Main) {
            try {

                waitDurationAsync?.apply { cancelByActive() }

                val result =

                        withContext(Dispatchers.IO) {
                            // The Deferred is stored before the await so that cancelRequest can
                            // reach it while it is pending.
                            waitDurationAsync = SjsdApi.fastSjsdWebService?.getCountDownConfigAsync(2, Store.getInstance().areaCode, orderId)
                            waitDurationAsync?.await()
                        }

                if (result.isOk()) {
                    // A data value of "45" gives a 45-second countdown. Null data (through !!) or
                    // a non-numeric string throws; the else branch below catches it, shows a toast
                    // and starts with the old duration, 30 by default.
                    duration = result?.data?.toInt()!!
                }
                startWaitDriver(duration)

            } catch (trow: Throwable) {
                trow.printStackTrace()
                when (trow) {

                    is CancellationException -> {
                    }
                    else -> {
                        // The error text comes from getErrorMessage, which is also handed a
                        // callback into mQuickLoginPresenter.quickLogin; the text is shown as a
                        // toast, and the countdown still starts afterwards.
                        trow.getErrorMessage { token, accessToken ->
                            mQuickLoginPresenter.quickLogin(token, accessToken)
                        }.toString().toastError()
                        startWaitDriver(duration)

                    }
                }
            }
        }
    }

    /**
     *   获取订单信息
     */

    private fun getOrderInfo() {

        // Used only after setOrderStatusResult has shown the recover dialog; a failure dismisses
        // the dialog without any toast.
        GlobalScope.launch(Dispatchers.Main) {
            try {

                orderInfoAsync?.apply { cancelByActive() }
                val result =

                        withContext(Dispatchers.IO) {
                            orderInfoAsync = SjsdApi.fastSjsdService?.getOrderRuntimeAsync()
                            orderInfoAsync?.await()
                        }


                orderDialog?.dismiss()
                result?.let {
                    setOrderInfoResult(it)
                }


            } catch (trow: Throwable) {
                trow.printStackTrace()
                when (trow) {

                    is CancellationException -> {
                    }
                    else -> {
                        orderDialog?.dismiss()
                    }
                }
            }
        }
    }

    /**
     *  获取订单信息的状态
     */
    fun setOrderInfoResult(result: SjsdPayload<OrderInfoBean>) {
        // Acts only on an ok payload with data. Order statuses 1–5 open
        // DirverReceiveOrderActivity, 6 opens MyOrderDetailActivity, 9 and 10 end the flow through
        // cancelStep, and any other status does nothing.
        var resultData = result.data

        if (result.isOk() && resultData != null) {

            val passengerId = resultData?.passengerId
            val startLongitude = resultData?.startLongitude
            val startLatitude = resultData?.startLatitude
            val endLongitude = resultData?.endLongitude
            val endLatitude = resultData?.endLatitude
            val driverAvatar = resultData?.driverAvatar
            val licensePlateNumber = resultData?.licensePlateNumber
            val carColour = resultData?.carColour
            val carModel = resultData?.carModel
            val driverName = resultData?.driverName
            // Keeps the first character and appends 师傅, so a two-character name "AB" becomes
            // "A师傅". A one-character or null name gives "".
            val shortDriverName = driverName?.let {
                if (it.length > 1) {
                    it?.substring(0, 1) + "师傅"
                } else {
                    ""
                }
            } ?: ""

            // Handed on as the grade field of OrderResponseMessage.
            val serviceIntegral = resultData?.serviceIntegral
            val driverPhone = resultData?.driverPhone
            val driverId = resultData?.driverId
            val orderStatus = resultData?.orderStatus

            // The short display name is passed as driverName and the real driver id as driverId;
            // the order id travels in the separate "order_id" extra.
            val orderResponseMessage = OrderResponseMessage(
                    passengerId = passengerId,
                    startLongitude = startLongitude,
                    startLatitude = startLatitude,
                    endLongitude = endLongitude,
                    endLatitude = endLatitude,
                    driverAvatar = driverAvatar,
                    licensePlateNumber = licensePlateNumber,
                    carColour = carColour,
                    carModel = carModel,
                    driverName = shortDriverName,
                    grade = serviceIntegral,
                    driverPhone = driverPhone,
                    driverId = resultData.driverId,
                    orderStatus = resultData.orderStatus, firstEndLatitude = resultData.firstEndLatitude ?: "",
                    firstEndLongitude = resultData.firstEndLongitude ?: "")

            //按订单状态跳转
            when (resultData?.orderStatus) {
                // Statuses 1 through 5 all open the same screen with the same two extras.
                1 -> {
                    startActivity<DirverReceiveOrderActivity>("order_id" to resultData?.id,
                            OrderResponseMessage::class.java.simpleName to orderResponseMessage)

                }
                2 -> {
                    startActivity<DirverReceiveOrderActivity>("order_id" to resultData?.id,
                            OrderResponseMessage::class.java.simpleName to orderResponseMessage)

                }
                3 -> {
                    startActivity<DirverReceiveOrderActivity>("order_id" to resultData?.id,
                            OrderResponseMessage::class.java.simpleName to orderResponseMessage)

                }
                4 -> {
                    startActivity<DirverReceiveOrderActivity>("order_id" to resultData?.id,
                            OrderResponseMessage::class.java.simpleName to orderResponseMessage)
                }

                5 -> {
                    startActivity<DirverReceiveOrderActivity>("order_id" to resultData?.id,
                            OrderResponseMessage::class.java.simpleName to orderResponseMessage)
                }

                6 -> {

                    // ConfirmTripsActivity is finished before the order detail screen opens.
                    AppManager.getInstance().finishActivity(ConfirmTripsActivity::class.java)
                    startActivity<MyOrderDetailActivity>("order_id" to resultData?.id,
                            OrderResponseMessage::class.java.simpleName to orderResponseMessage)


                }
                9, 10 -> {
                    // Order statuses 9 and 10 close the flow exactly like a cancel.
                    cancelStep()
                }
            }

        }
    }


    /**
     *    添加起点 Marker
     */

    private fun addMarkToMap() {
        // The icon is drawn from an inflated layout and centred on the point by the 0.5/0.5
        // anchor.
        aMap?.addMarker(MarkerOptions()
                .position(mStartLatlng)
                .anchor(0.5f, 0.5f) // 设置锚点
                .icon(BitmapDescriptorFactory
                        .fromView(View.inflate(this, R.layout.waitting_start, null))))
        // Zoom 17, tilt 0 and bearing 0 centre the camera on the pickup point.
        aMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(mStartLatlng, 17f, 0f, 0f)))

    }

    /**
     * Hides the location button and zoom controls, and shows the device position with a custom
     * icon refreshed every 5000 ms. The transparent fill and zero stroke leave only the icon
     * visible, with no accuracy circle.
     */
    private fun setUpMap() {

        aMap = map_view?.map
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        aMap?.uiSettings?.setLogoBottomMargin(-100)
        aMap?.uiSettings?.isZoomControlsEnabled = false

        val myLocationStyle = MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(5);//连续定位、蓝点不会移动到地图中心点，定位点依照设备方向旋转，并且蓝点会跟随设备移动。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(View.inflate(this, R.layout.location_marker, null)));
        myLocationStyle.showMyLocation(true);
        myLocationStyle.interval(5000)
        myLocationStyle.anchor(0.5f, 0.5f)//设置anchor之后 绘制的图片就在这个某个位置
        myLocationStyle.radiusFillColor(ContextCompat.getColor(this, android.R.color.transparent));
        myLocationStyle.strokeWidth(0f);
        aMap?.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap?.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style


    }

    /*
    *   开启倒计时，等司机来接单
    */
    fun startWaitDriver(duration: Int) {
        // Starts at once (delay 0) and repeats every 1000 ms. The first lambda runs at the end,
        // writes "0秒" and opens the wait dialog. The second lambda shows the remaining seconds, so
        // 25 is shown as "25秒".
        timer.scheduleAtFixedRate(
                LoginTimer(duration, countdownHandler, {
                    tv_wait_time?.text = "0秒"
                    showWaitDialog()
                }, { second ->
                    tv_wait_time.text = "$second" + "秒"
                }), 0, 1000)

    }

    /**
     *  弹出等司机的 Dialog 框
     */
    private fun showWaitDialog() {
        // The first button ends the whole flow through cancelStep; the second only finishes this
        // screen. Push types 10 and 12 also open this dialog.
        waitDriverDialog = CommDialogUtils.getInstance().showWaitDriverDialog(this, {
            cancelStep()
        }, {
            finish()
        })
    }

    /**
     *     取消订单
     */
    private fun cancelOrder(reasonType: Int) {
        // The loading indicator is hidden on success and on any non-cancel error. After an error
        // toast, cancelStep still runs, so the local flow ends even when the server call failed.
        showLoading()
        GlobalScope.launch(Dispatchers.Main) {
            try {


                cancelOrderAsync?.apply { cancelByActive() }
                val result =

                        withContext(Dispatchers.IO) {

                            cancelOrderAsync = SjsdApi.fastSjsdService?.orderCancelAsync(orderId, reasonType, cancelMessage)
                            cancelOrderAsync?.await()
                        }
                hideProgress()
                // A null result (no service instance) only shows a toast. A non-null response
                // closes the flow only when it is ok (see cancelOrderResult).
                result?.let {
                    cancelOrderResult(result)
                } ?: "取消失败~".toastError()


            } catch (trow: Throwable) {
                trow.printStackTrace()
                when (trow) {
                    is CancellationException -> {
                    }
                    else -> {
                        hideProgress()
                        trow.getErrorMessage { token, accessToken ->
                            mQuickLoginPresenter.quickLogin(token, accessToken)
                        }.toString().toastError()
                        cancelStep()
                    }
                }
            }
        }
    }

    /**
     *      取消订单的状态
     */
    fun cancelOrderResult(result: PayloadResult) {

        // Only an ok response closes the flow. Otherwise the server message, or a fallback text,
        // is shown and the user stays on this screen.
        if (result.isOk()) {
            cancelStep()
        } else {
            (result.msg ?: "取消失败~").toastError()
        }
    }


    /**
     *   关闭对话框和 All Activity
     *
     */

    fun cancelStep() {

        // Dismisses the wait dialog if it is showing, stops the service and posts
        // ConfirmTripsBean(1) to bus subscribers. It then asks AppManager to finish activities
        // other than MainActivity.
        waitDriverDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            waitDriverDialog = null
        }

        stopService()
        BusProvider.getInstance().post(ConfirmTripsBean(1))

        AppManager.getInstance().finishOtherActivity(MainActivity::class.java)

    }


    /**
     * checkLogin gates the status check, so each return to the foreground queries the server again
     * for a running order.
     */
    override fun onResume() {
        super.onResume()

        map_view?.onResume()
        checkLogin {
            getOrderStatus()
        }
    }


    private fun getOrderStatus() {

        GlobalScope.launch(Dispatchers.Main) {
            try {

                orderStatusAsync?.apply { cancelByActive() }
                val result =

                        withContext(Dispatchers.IO) {
                            orderStatusAsync = SjsdApi.fastSjsdService?.getOrderRuntimeAsync()
                            orderStatusAsync?.await()
                        }

                println("order/runtime------------WaitDriverActivity------------>" + result)

                result?.let {
                    setOrderStatusResult(it)
                }


            } catch (trow: Throwable) {
                trow.printStackTrace()
                when (trow) {
                    is CancellationException -> {
                    }
                    else -> {
                        trow.getErrorMessage { token, accessToken ->
                            mQuickLoginPresenter.quickLogin(token, accessToken)
                        }.toString().toastError()
                    }
                }
            }
        }
    }

    /**
     *    获取乘客的订单是否在进行中
     */
    fun setOrderStatusResult(result: SjsdPayload<OrderInfoBean>) {
        // An ok payload whose status is 6 or below shows the recover dialog and looks the order up
        // again for routing; for example, status 3 ends in DirverReceiveOrderActivity. An ok
        // payload with a higher status does nothing here. A not-ok payload or null data ends the
        // flow through cancelStep.
        if (result.isOk() && result?.data != null) {
            if (result?.data?.orderStatus!! <= 6) {

                println("WaitDriverActivity     showRecoverOrderDialog--------------------")

                orderDialog = CommDialogUtils.getInstance().showRecoverOrderDialog(this)

                getOrderInfo()

            }

        } else {
            println("WaitDriverActivity     cancelStep--------------------")
            cancelStep()
        }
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
     * Stops every source of later callbacks (bus, map, timer, both handlers) and dismisses both
     * dialogs, so no window stays attached to the finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        println("onDestroy--------WaitDriverActivity---------------")

        BusProvider.getInstance().unregister(this)
        map_view?.onDestroy()
        timer.cancel()
        countdownHandler.removeCallbacksAndMessages(null)
        pushOrderHandler.removeCallbacksAndMessages(null)
        waitDriverDialog?.apply {
            dismiss()
            waitDriverDialog = null
        }

        orderDialog?.apply {
            dismiss()
            orderDialog = null
        }

    }

    companion object {
        /**
         * Message code handled only by pushOrderHandler.
         */
        val PUSH_ORDER_WHAT = 10010

    }

    /**
     * super is not called, so Back never closes the screen directly; it only opens the cancel
     * dialog.
     */
    override fun onBackPressed() {

        showCancelOrderDialog(1)

    }

    private fun showCancelOrderDialog(reasonType: Int) {
        // The callback gets the chosen reason text; a null value leaves the order as it is, and
        // any other value is stored and then sent with reason type 1.
        CommDialogUtils.getInstance().showOrderCancelDialog(this) {

            it?.apply {

                cancelMessage = it

                cancelOrder(reasonType)

            }

        }
    }


    /**
     * Runs on the main thread and handles only status 102, reading the integer "type" field from
     * the JSON payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(responseEvent: ResponseEvent) {

        when (responseEvent.status) {
            102 -> {
                //收到指令接下来做的业务
                val jsonData = responseEvent.jsonData
                println("jsonData-------------------->" + jsonData)
                try {
                    val type = JSONObject(jsonData).getInt("type")
                    when (type) {
                        3 -> { //司机确认接单
                            // Navigation happens inside confirmSms after its request finishes, or
                            // after it fails; the resend loop stops here either way.
                            confirmSms(jsonData.jsonToObject(OrderResponseMessageBean::class.java))

                            pushOrderHandler.removeCallbacksAndMessages(null)

                            playReceiveOrderAudio()

                        }
                        5 -> { //司机到达上车点

                            playDriverArrivePassengerStartPlaceAudio()
                        }
                        7 -> { //到达目的地

                            playArriveDesAudio()
                        }
                        10, 12 -> { //等待司机接单超时， 司机抢单超时

                            // Stops resending and opens the wait dialog. confirmSms(null) sends
                            // the confirmation but opens no screen.
                            pushOrderHandler.removeCallbacksAndMessages(null)
                            showWaitDialog()
                            confirmSms(null)

                        }

                        -2-> {//司机取消订单

                            // A cancel push for any other order is ignored.
                            val response = jsonData.jsonToObject(ResponseCancelOrder::class.java)
                            if (orderId == response?.data?.orderId) {
                                audioUtil?.playCancelOrderAudio(this)
                                showDriverCancelOrderDialog()
                            }

                        }
                        else -> {

                            // Any type not listed above is read as a DriverToPassengerResponse;
                            // types 5 and 7 only play audio and never reach this branch.
                            val response = jsonData.jsonToObject(DriverToPassengerResponse::class.java)


                            if (orderId == response?.data?.orderId) {

                                // When the order id matches, only this screen is closed.
                                AppManager.getInstance().finishActivity(WaitDriverActivity::class.java)
                            }

                        }
                    }

                } catch (trow: Throwable) {
                    // A payload without an integer "type", or one that fails to parse, is printed
                    // and otherwise ignored.
                    trow.printStackTrace()
                }
            }
        }

    }

    /**
     * Both buttons do the same thing: notify bus subscribers, close this screen and
     * ConfirmTripsActivity, and stop the service.
     */
    private fun showDriverCancelOrderDialog() {

        val positive = {
            BusProvider.getInstance().post(ConfirmTripsBean(1))

            finish()
            AppManager.getInstance().finishActivity(ConfirmTripsActivity::class.java)
            stopService()
        }
        val negative = {
            BusProvider.getInstance().post(ConfirmTripsBean(1))

            finish()
            AppManager.getInstance().finishActivity(ConfirmTripsActivity::class.java)
            stopService()
        }

        CommDialogUtils.getInstance().showDriverCancelOrderDialog(this, positive, negative)
    }

    /**
     *   送达目的地语音提示
     */
    private fun playArriveDesAudio() {

        // Stops any clip that is playing and sets up the player again before it plays, so a new
        // prompt cuts off the previous one.
        Log.e("OkHttp", "   playArriveDesAudio -- ")
        PlayLocalAudioUtil.stopPlay()


        PlayLocalAudioUtil.instance(this)
        PlayLocalAudioUtil.playAudio(this, "over.mp3")


    }

    /**
     *    司机到达乘客上车点语音提示
     */
    private fun playDriverArrivePassengerStartPlaceAudio() {

        Log.e("OkHttp", "   playDriverArrivePassengerStartPlaceAudio -- ")
        PlayLocalAudioUtil.stopPlay()

        PlayLocalAudioUtil.instance(this)
        PlayLocalAudioUtil.playAudio(this, "carNear.mp3")

    }

    /**
     * The confirm request is awaited only for ordering, and its result is not read. The next
     * screen opens after success and also after a non-cancel failure, before that failure's toast.
     */
    private fun confirmSms(orderDetailBean: OrderResponseMessageBean?) {

        GlobalScope.launch(Dispatchers.Main) {
            try {
                confirmSmsAsync?.apply { cancelByActive() }
                withContext(Dispatchers.IO) {
                    confirmSmsAsync = SjsdPushApi.getSjsdPushService()?.confirmSmsAsync()
                    confirmSmsAsync?.await()
                }
                orderDetailBean?.let {
                    invokeToNext(orderDetailBean)
                }
            } catch (trow: Throwable) {
                trow.printStackTrace()
                when (trow) {
                    is CancellationException -> {
                    }
                    else -> {

                        orderDetailBean?.let {
                            invokeToNext(orderDetailBean)
                        }

                        trow.getErrorMessage { token, accessToken ->
                            mQuickLoginPresenter.quickLogin(token, accessToken)
                        }.toString().toastError()
                    }
                }
            }
        }

    }

    /**
     * Passes the push data under its own runtime class's simple name, together with this screen's
     * orderId, not an id read from the push.
     */
    fun invokeToNext(orderDetailBean: OrderResponseMessageBean?) {

        orderDetailBean?.let {
            val data = orderDetailBean.data
            data?.let {
                startActivity<DirverReceiveOrderActivity>(it::class.java.simpleName to it,
                        "order_id" to orderId)
            }
        }
    }

    /**
     *   司机已接单
     */
    private fun playReceiveOrderAudio() {
        Log.e("OkHttp", "   playReceiveOrderAudio  -- ")
        // Sets the player up only when none exists, and unlike the other two prompts it does not
        // stop a clip that is already playing.
        if (PlayLocalAudioUtil.player == null) {
            PlayLocalAudioUtil.instance(this)
        }
        PlayLocalAudioUtil.playAudio(this, "recived.mp3")


    }

}
