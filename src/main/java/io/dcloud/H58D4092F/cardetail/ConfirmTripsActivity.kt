/*
 * Confirms a trip before ordering a ride. It reads the start and end points and names from the
 * intent, draws the driving route on an AMap map, and fetches an estimated price for that
 * distance. The call flows as initData, then the map-loaded callback, initRouteSearch,
 * onDriveRouteSearched and getOrderFuturePrices. The button then either publishes an order through
 * orderPublish, then orderPublishResult and nextInvoke, or places an agent order after a
 * confirmation dialog; a QR scan can also publish an order with a driver ID. Each network call is
 * kept in a Deferred field so a repeat call or cancelRequest can cancel it, and a newer app
 * version can be downloaded and installed.
 */
package io.dcloud.H58D4092F.cardetail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.content.FileProvider

import cn.jalrimex.comm.util.ToastUtil

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.permissionx.guolindev.PermissionX
import com.skateboard.zxinglib.CaptureActivity

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.OrderAgentInfo
import io.dcloud.H58D4092F.bean.OrderRequestMessageBean
import io.dcloud.H58D4092F.bean.RequestEvent
import io.dcloud.H58D4092F.bean.VersionBean
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.AMapUtil
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.DateUtil
import io.dcloud.H58D4092F.util.DownloadUtil
import io.dcloud.H58D4092F.util.GlobalUtil
import io.dcloud.H58D4092F.util.ScreenUtils
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.objectToJson
import io.dcloud.H58D4092F.util.setVisible
import io.dcloud.H58D4092F.util.startService
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastWarn
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H58D4092F.widget.DrivingRouteOverlay
import io.dcloud.H5B788FC4.bean.ConfirmTripsBean
import io.dcloud.H5B788FC4.bean.PayloadResult
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.io.File
import java.util.Date
import java.util.HashMap
import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_confirm_trips.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Implements the route search listener, but only the driving callback does work; the bus, walk and
 * ride callbacks are empty.
 */
class ConfirmTripsActivity : BaseActivity(), RouteSearch.OnRouteSearchListener {
    private var aMap: AMap? = null
    private var mStartPoint: LatLonPoint? = null
    private var mEndPoint: LatLonPoint? = null
    private var mStartPlace: String? = ""//起点位置名称
    private var mEndPlace: String? = ""//终点位置名称
    /**
     * Phone passed in by the caller; when it is null or empty, initData falls back to the
     * logged-in account for mPassengerPhone.
     */
    private var mAskPhone: String? = ""//乘车人的手机号
    private var mPassengerPhone: String? = ""//乘车人的手机号
    /**
     * Each Deferred field holds the request in flight, so starting the same request again cancels
     * the previous one first.
     */
    var updateVersionAsync: Deferred<SjsdPayload<VersionBean>>? = null
    private var orderAgentAsync: Deferred<SjsdPayload<String>>? = null
    private var orderId: String? = null
    /**
     * Route length in metres, set only after a successful route search; until then orderPublish
     * sends orderDistance as null.
     */
    private var wholeJourney: Int? = null//全程距离
    /**
     * Price text returned by the server; when null or empty, orderPublish sends payAmount as the
     * number 0 instead.
     */
    var futurePrices: String? = null//预估价
    /**
     * A value of 1 makes orderPublish add otherPhone from mAskPhone.
     */
    private var orderType: Int? = 0//呼叫方式  0 自己呼叫  1 他人呼叫
    /**
     * When 0, the estimate row and the face-to-face scan row are shown; when 1, the button shows
     * the send_order text instead of call_car.
     */
    private var carType: Int? = 0//打车类型
    /**
     * Never reassigned here, so every published order carries payType 1.
     */
    private var payType: Int? = 1//支付方式
    var orderPublishAsync: Deferred<SjsdPayload<String>>? = null
    var orderFuturePricesAsync: Deferred<SjsdPayload<String>>? = null
    private var orderAgentInfoAsync: Deferred<SjsdPayload<List<OrderAgentInfo>>>? = null
    private var orderPushAsync: Deferred<PayloadResult>? = null
    /**
     * Sent as subscribeTime only when non-empty.
     */
    private var subscribeTime: String? = null//预约时间
    private var sendOrderImmediatelyDialog: Dialog? = null
    /**
     * Built once in initData and handed to WaitDriverActivity by nextInvoke.
     */
    private var pushJsonStr: String? = null
    private var number: Int? = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_confirm_trips
    }

    /**
     * Set only from a scanned QR code; orderPublish sends it only when non-empty.
     */
    private var driverId: String? = null

    @SuppressLint("SetTextI18n")
    override fun initData() {
        tv_call_car.isEnabled = true
        // Either point may be null; the route search runs only when both are present.
        mStartPoint = intent?.getParcelableExtra("start_point")
        mEndPoint = intent?.getParcelableExtra("end_point")
        mStartPlace = intent?.getStringExtra("start_place")
        mEndPlace = intent?.getStringExtra("end_place")
        mAskPhone = intent?.getStringExtra("ask_phone")
        orderType = intent?.getIntExtra("order_type", 0)
        carType = intent?.getIntExtra("car_type", 0)
        //面对面打车的二维码扫描
        ll_estimate?.setVisible(carType == 0)
        ll_face_car?.setVisible(carType == 0)
        if (carType != 1) {
            tv_call_car?.text = getString(R.string.call_car)
        } else {
            tv_call_car?.text = getString(R.string.send_order)
        }
        // Resolves the passenger phone: a non-empty mAskPhone wins, otherwise the logged-in
        // account is used.
        if (mAskPhone.isNullOrEmpty()) {
            mPassengerPhone = Store.getInstance().user?.account
            println("mPassengerPhone-----111------------>${mPassengerPhone}")
        } else {
            mPassengerPhone = mAskPhone
            println("mPassengerPhone-----222------------>${mPassengerPhone}")
        }

        subscribeTime = intent?.getStringExtra("subscribe_time")

        // The map is only usable after map_view.onCreate in initView, and its lifecycle is
        // forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        aMap = map_view?.map
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        aMap?.uiSettings?.setLogoBottomMargin(-100)
        aMap?.uiSettings?.isZoomControlsEnabled = false
        // The route is searched only after the map has loaded, so the overlay can be drawn and
        // zoomed on a ready map.
        aMap?.setOnMapLoadedListener {
            if (mStartPoint != null && mEndPoint != null) {
                initRouteSearch()
            }
        }
        // The loading indicator is hidden by onDriveRouteSearched or by the price request.
        showLoading()
        tv_start?.text = mStartPlace
        tv_end?.text = mEndPlace
        // Coordinates are converted with toString on nullable values, so a missing point produces
        // the text "null" in this JSON.
        pushJsonStr = objectToJson(
                RequestEvent(
                        2,
                        OrderRequestMessageBean(
                                mStartPoint?.longitude.toString(), mStartPoint?.latitude.toString(),
                                mEndPoint?.longitude.toString(), mEndPoint?.latitude.toString(),
                                mStartPlace, mEndPlace, mPassengerPhone
                        )
                )
        )
        // Fetches version info only when the stored update code is above the installed code;
        // setUpdateVersion checks the server's code again.
        if (Store.getInstance().getUpdateVersionCode() > GlobalUtil.appVersionCode) {
            getUpdateVersion()
        }
        BusProvider.getInstance().post("clearMainActivityText")
    }

    /**
     * Runs on the main thread and awaits the request on IO. A CancellationException from
     * cancelRequest is only printed, while other errors are shown as a toast; getErrorMessage may
     * call quickLogin with fresh tokens.
     */
    private fun getUpdateVersion() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                updateVersionAsync?.cancelByActive()
                val payload = withContext(Dispatchers.IO) {
                    updateVersionAsync =
                            SjsdApi.getFastSjsdWebService()?.updateAppVersionAsync(0, 0)
                    updateVersionAsync?.await()
                }
                payload?.data?.let {
                    setUpdateVersion(it, it.file)
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                toastError(
                        getErrorMessage(throwable) { token, accessToken ->
                            mQuickLoginPresenter.quickLogin(token, accessToken)
                        }.toString()
                )
            }
        }
    }

    fun setUpdateVersion(versionBean: VersionBean, url: String?) {
        // Prompts only for type 0 and a server code above the installed one. For example, server
        // "105" against installed 104 opens the dialog, and "104" does nothing.
        if (versionBean.type == 0) {
            if (versionBean.versionCode.toInt() > GlobalUtil.appVersionCode) {
                updateVersion(
                        versionBean.version,
                        versionBean.isForce,
                        url,
                        versionBean.content
                )
            }
        }
    }

    /**
     * A force value of 1 makes the update dialog forced; the dialog's confirm callback starts the
     * download, and any exception becomes a warning toast.
     */
    private fun updateVersion(version: String?, force: Int, apkUrl: String?, content: String?) {
        CommDialogUtils.getInstance().showUpdateDialog(
                this,
                force == 1,
                "V$version",
                content
        ) {
            try {
                downLoadApk(apkUrl, version)
            } catch (e: Exception) {
                e.printStackTrace()
                toastWarn("下载地址错误...")
            }
        }
    }

    private fun downLoadApk(apkUrl: String?, version: String?) {
        // The dialog supplies the progress bar and text that the download listener updates. The
        // file is named "Kskd_", then the version, an underscore, the DateUtil.getYMD date and
        // ".apk", inside externalCacheDir.
        downLoadDialog = CommDialogUtils.getInstance().showDownloadApkDialog(this) { pb, content ->
            val apkName =
                    "Kskd_" + version + "_" + DateUtil.getYMD(Date(System.currentTimeMillis())) + ".apk"
            val downloadUtil = DownloadUtil()
            downloadUtil!!.setListener(object : DownloadUtil.OnDownloadListener {
                override fun onDownloadSuccess(filePath: String?) {
                    // On success, opens the file with the package installer MIME type; the dialog
                    // is dismissed whether or not a path came back.
                    if (filePath != null) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val type = "application/vnd.android.package-archive"
                        val data = transform(filePath, intent)
                        intent.setDataAndType(data, type)
                        startActivity(intent)
                    }
                    downLoadDialog?.dismiss()
                }

                override fun onDownloading(progress: Int) {
                    Log.e("TAG", "   progress ==$progress")
                    pb!!.progress = progress
                    // Shows progress out of 100; for example, 42 becomes "42/100".
                    content!!.text = "$progress/100"
                }

                override fun onDownloadFailed() {
                    toastError("下载错误")
                    downLoadDialog?.dismiss()
                }
            })
            // Arguments go in the order url, target directory, file name.
            downloadUtil!!.execute(*arrayOf(apkUrl, externalCacheDir.toString(), apkName))
        }
    }

    /**
     * Kept in a field so onDestroy can dismiss it with the activity.
     */
    var downLoadDialog: Dialog? = null

    /**
     * 根据不同的Android版本，修改uri，使其能安装成功
     */
    fun transform(filePath: String, intent: Intent): Uri {
        val uri: Uri
        uri = if (Build.VERSION.SDK_INT >= 24) {
            val file = File(filePath)
            FileProvider.getUriForFile(this, "io.dcloud.H58D4092F.fileProvider", file)
        } else {
            Uri.fromFile(File(filePath))
        }
        // The installer receives the content URI only through these temporary grant flags.
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        return uri
    }

    @SuppressLint("CheckResult")
    private fun initRouteSearch() {
        // Results arrive asynchronously in onDriveRouteSearched because this activity is the
        // listener.
        val search = RouteSearch(this)
        search.setRouteSearchListener(this)
        val fromAndTo = RouteSearch.FromAndTo(mStartPoint, mEndPoint)
        // 驾车路径规划，策略 2
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "")
        search.calculateDriveRouteAsyn(query)
    }

    override fun onBusRouteSearched(busRouteResult: BusRouteResult?, errorCode: Int) {
    }

    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
        // Only the first returned path is used. Its distance in metres is truncated to an Int, for
        // example 12345.6 becomes 12345, and then drives both the shown length and the price
        // request.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult?.paths != null) {
                if (driveRouteResult.paths.size > 0) {
                    val drivePath = driveRouteResult.paths[0] ?: return
                    val drivingRouteOverlay = DrivingRouteOverlay(
                            this, aMap, drivePath,
                            driveRouteResult.startPos,
                            driveRouteResult.targetPos, null
                    )
                    wholeJourney = drivePath.distance.toInt()
                    val dur = drivePath.duration.toInt()
                    val length = AMapUtil.getFriendlyLength(wholeJourney!!).toString()
                    AMapUtil.getFriendlyTime(dur)
                    tv_distance?.text = length //列出车程
                    drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false) //是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap()
                    // Both place names must be non-null here, or the !! throws.
                    drivingRouteOverlay.addToMap(mStartPlace!!, mEndPlace!!)
                    // Zooms to fit the route with 88 dp of padding converted to pixels.
                    drivingRouteOverlay.zoomToSpan(ScreenUtils.dip2px(this, 88f))
                    // 获取成功后获取预估价
                    val distanceKilometre = AMapUtil.getDistanceKilometre(wholeJourney)
                    getOrderFuturePrices(distanceKilometre)
                } else {
                    toastError(R.string.no_result)
                }
            } else {
                toastError(R.string.no_result)
            }
        } else {
            // Any non-success code is shown as its raw number.
            toastError(errorCode.toString())
        }
        // Hidden on every outcome, success or error.
        hideProgress()
    }

    /**
     * @desc 根据全程距离获得预估价
     */
    private fun getOrderFuturePrices(distanceKilometre: String?) {
        // Hides the loading indicator at once. On success it stores the price and shows it with a
        // yuan sign, so "25.5" becomes "¥25.5".
        GlobalScope.launch(Dispatchers.Main) {
            hideProgress()
            try {
                orderFuturePricesAsync?.cancelByActive()
                val payload = withContext(Dispatchers.IO) {
                    orderFuturePricesAsync = SjsdApi.getFastSjsdWebService()
                            ?.getOrderFuturePricesAsync(
                                    distanceKilometre, Store.getInstance().areaCode
                            )
                    orderFuturePricesAsync?.await()
                }
                if (payload.isOk()) {
                    futurePrices = payload?.data
                    tv_money?.text = "¥" + payload?.data
                } else {
                    hideProgress()
                    toastError("获取预估价失败~")
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                toastError(
                        getErrorMessage(throwable) { token, accessToken ->
                            mQuickLoginPresenter.quickLogin(token, accessToken)
                        }.toString()
                )
            }

        }
    }

    override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, errorCode: Int) {
    }

    override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, errorCode: Int) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        map_view?.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        map_view?.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map_view?.onSaveInstanceState(outState)
    }

    override fun beforeSetContentView() {
        super.beforeSetContentView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 1005 is the request code used by both scanner launches in this activity.
                1005 -> {
                    val scanResult = data?.getStringExtra(CaptureActivity.KEY_DATA)
                    scanResult?.let {
                        // The code must start with "sjsd"; the first five characters are dropped,
                        // so "sjsd:8812" gives driverId "8812", and the order is published
                        // straight away.
                        if (it.startsWith("sjsd")) {
                            driverId = it.substring(5)
                            orderPublish()
                        } else {
                            toastWarn("请扫描正确的二维码")
                        }
                    }
                }
            }
        }
    }

    /**
     * 取消未完成的请求
     */
    override fun cancelRequest() {
        // Cancels the tracked requests so their coroutines end with CancellationException, which
        // every catch block here only prints.
        orderPublishAsync?.cancelByActive()
        orderFuturePricesAsync?.cancelByActive()
        updateVersionAsync?.cancelByActive()
        orderAgentInfoAsync.cancelByActive()
        orderAgentAsync.cancelByActive()
    }

    override fun onDestroy() {
        super.onDestroy()
        map_view?.onDestroy()
        // Dismisses the download dialog so it does not outlive the destroyed activity window.
        if (downLoadDialog != null) {
            downLoadDialog?.dismiss()
            downLoadDialog = null
        }
    }

    override fun onBackPressed() {
        // Posts ConfirmTripsBean(1) on the bus before the normal back handling finishes the
        // activity.
        BusProvider.getInstance().post(ConfirmTripsBean(1))
        super.onBackPressed()
    }

    ///////////////////////////////////事件///////////////////////////////////////////////////////////
    override fun bindListener() {
        tv_call_car?.clickWithTrigger {
            // Routes by comparing the button text with this literal, so the label set in initData
            // decides whether sendOrder or orderPublish runs.
            if (tv_call_car?.text == "立即下单") {
                sendOrder()
            } else {
                orderPublish()
            }
        }
        ll_face_car?.clickWithTrigger {
            // Camera permission is requested at runtime from API 23; below that the scanner opens
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestCameraPermissions()
            } else {
                startActivityForResult<CaptureActivity>(1005)
            }
        }
    }

    private fun sendOrder() {
        // Confirming runs orderAgent; the cancel action does nothing.
        sendOrderImmediatelyDialog = CommDialogUtils.getInstance().showSendOrderImmediatelyDialog(
                this,
                { orderAgent() },
                {}
        )
    }

    /**
     * @desc 代驾下单，成功后回到首页，首页的代驾订单横幅显示这一单
     */
    private fun orderAgent() {
        showLoading()
        // Sends the account, passenger phone, place names, area code and start coordinates. On
        // success the activity finishes; otherwise the server message or a fallback text is shown.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                orderAgentAsync?.cancelByActive()
                val payload = withContext(Dispatchers.IO) {
                    orderAgentAsync = SjsdApi.getFastSjsdService()?.orderAgent(
                            Store.getInstance().user?.account, mPassengerPhone, mStartPlace, mEndPlace,
                            Store.getInstance().areaCode, mStartPoint?.longitude?.toString(), mStartPoint?.latitude?.toString()
                    )
                    orderAgentAsync?.await()
                }
                hideProgress()
                if (payload.isOk()) {
                    finish()
                } else {
                    toastError(payload?.msg ?: "下单失败~")
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                hideProgress()
                toastError(
                        getErrorMessage(throwable) { token, accessToken ->
                            mQuickLoginPresenter.quickLogin(token, accessToken)
                        }.toString()
                )
            }
        }
    }

    private fun requestCameraPermissions() {
        // Opens the scanner only when the camera permission is granted; otherwise it shows a
        // warning toast.
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA)
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        startActivityForResult<CaptureActivity>(1005)
                    } else {
                        toastWarn("相机权限获取失败，请重试！")
                    }
                }
    }


    /**
     * @desc 下单
     */
    @SuppressLint("CheckResult")
    private fun orderPublish() {
        showLoading()
        // The return inside apply leaves orderPublish itself, because apply's lambda is inline. A
        // missing place name therefore hides the loading indicator and sends no request.
        val map = HashMap<String, Any?>().apply {
            if (mStartPlace.isNullOrEmpty()) {
                hideProgress()
                ToastUtil.showWarnToast(getString(R.string.selecte_start_place))
                return
            }
            if (mEndPlace.isNullOrEmpty()) {
                hideProgress()
                ToastUtil.showWarnToast(getString(R.string.selecte_end_place))
                return
            }
            put(
                    "startPlace", mStartPlace
            )
            // The phone field is always the logged-in account; a different passenger goes in
            // otherPhone when orderType is 1.
            put(
                    "phone", Store.getInstance().user?.account
            )
            put(
                    "startLongitude", mStartPoint?.longitude
            )
            put(
                    "startLatitude", mStartPoint?.latitude
            )
            put(
                    "endLongitude", mEndPoint?.longitude
            )
            put(
                    "endLatitude", mEndPoint?.latitude
            )
            put(
                    "endPlace", mEndPlace
            )
            put(
                    "callType", orderType
            )
            put(
                    "payType", payType
            )
            put(
                    "orderDistance", wholeJourney
            )
            put(
                    "orderVersion", "Android_${GlobalUtil.appVersionCode}"
            )
            if (!driverId.isNullOrEmpty()) {
                put(
                        "driverId", driverId
                )
            }
            if (orderType == 1) {
                put(
                        "otherPhone", mAskPhone
                )
            }
            if (!subscribeTime.isNullOrEmpty()) {
                put("subscribeTime", subscribeTime)
            }
            // payAmount is either the price text or the Int 0, so its value type varies.
            if (!futurePrices.isNullOrEmpty()) {
                put("payAmount", futurePrices)
            } else {
                put("payAmount", 0)
            }
        }
        map.forEach {
            println("key--->${it.key}   value---->${it.value}")
        }
        println("<------------------下单------------------->")
        GlobalScope.launch(Dispatchers.Main) {
            try {
                orderPublishAsync?.cancelByActive()
                val payload = withContext(Dispatchers.IO) {
                    orderPublishAsync = SjsdApi.getFastSjsdService()?.orderPublishAsync(map as HashMap<String, Any>)
                    orderPublishAsync?.await()
                }
                // A null payload is reported as failure here; a non-null one is checked with isOk
                // in orderPublishResult.
                if (payload != null) {
                    hideProgress()
                    orderPublishResult(payload)
                } else {
                    hideProgress()
                    toastError("下单失败~")
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                hideProgress()
                toastError(
                        getErrorMessage(throwable) { token, accessToken ->
                            mQuickLoginPresenter.quickLogin(token, accessToken)
                        }.toString()
                )
            }
        }
    }

    /**
     * On success, keeps the returned data as orderId, opens the waiting screen and starts the
     * service; otherwise it shows the server message or a fallback text.
     */
    fun orderPublishResult(result: SjsdPayload<String>) {
        if (result.isOk()) {
            orderId = result.data
            hideProgress()
            nextInvoke()
            startService(this)
        } else {
            hideProgress()
            toastError(result.msg ?: "下单失败~")
        }
    }

    private fun nextInvoke() {
        // LatLng takes latitude first; mStartPoint must be non-null here or the !! throws.
        startActivity<WaitDriverActivity>(
                "start_point" to LatLng(mStartPoint!!.latitude, mStartPoint!!.longitude),
                "order_id" to orderId,
                "pushJsonStr" to pushJsonStr
        )
    }
}
