/*
 * Drives the passenger home screen of a ride-ordering app: an AMap map with a pin fixed at the
 * screen centre, a bottom sheet for choosing car type and order type, start and destination
 * fields, and entry points for sharing, updates and announcements. Location fixes recentre the
 * camera once. Each finished camera move pins the start point and reverse-geocodes it into
 * tv_start, the title and areaName. Picker results come back through onActivityResult, and
 * handleIntentData opens ConfirmTripsActivity once the start text, destination text, points and
 * any phone or time are present. Network work runs in GlobalScope coroutines whose Deferred fields
 * cancelRequest cancels. On first start, push, crash reporting, quick login, map listeners and
 * location wait until the AllPermissionsAllGranted event arrives.
 */
package io.dcloud.H58D4092F

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import cn.jpush.android.api.JPushInterface
import cn.jalrimex.comm.util.ToastUtil
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.framework.ShareSDKCallback
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import coil.request.LoadRequestBuilder
import coil.request.execute

import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeAddress
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mob.MobSDK
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.permissionx.guolindev.PermissionX
import com.tencent.bugly.crashreport.CrashReport

import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.ActInfo
import io.dcloud.H58D4092F.bean.AllPermissionsAllGranted
import io.dcloud.H58D4092F.bean.CancelOrderReasonBean
import io.dcloud.H58D4092F.bean.ConfigBean
import io.dcloud.H58D4092F.bean.CouponImgBean
import io.dcloud.H58D4092F.bean.LoginStatus
import io.dcloud.H58D4092F.bean.OrderAgentInfo
import io.dcloud.H58D4092F.bean.OrderInfoBean
import io.dcloud.H58D4092F.bean.OrderRequestMessageBean
import io.dcloud.H58D4092F.bean.OrderResponseMessage
import io.dcloud.H58D4092F.bean.RequestEvent
import io.dcloud.H58D4092F.bean.SafeNoticeBean
import io.dcloud.H58D4092F.bean.SerivePhoneBean
import io.dcloud.H58D4092F.bean.ShareImgBean
import io.dcloud.H58D4092F.bean.UserBean
import io.dcloud.H58D4092F.bean.VersionBean
import io.dcloud.H58D4092F.cardetail.AskHelpActivity
import io.dcloud.H58D4092F.cardetail.ConfirmTripsActivity
import io.dcloud.H58D4092F.cardetail.DirverReceiveOrderActivity
import io.dcloud.H58D4092F.cardetail.WaitDriverActivity
import io.dcloud.H58D4092F.constant.Constant
import io.dcloud.H58D4092F.dialogfragment.AuthorizeDialogFragment
import io.dcloud.H58D4092F.search.SelectDestinationActivity
import io.dcloud.H58D4092F.user.MyOrderDetailActivity
import io.dcloud.H58D4092F.user.UserFragment
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.DateUtil
import io.dcloud.H58D4092F.util.*
import io.dcloud.H58D4092F.util.GlobalUtil
import io.dcloud.H58D4092F.util.GpsUtil
import io.dcloud.H58D4092F.util.ScreenUtils
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.Util
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H58D4092F.widget.CommTitleView
import io.dcloud.H5B788FC4.bean.ConfirmTripsBean
import io.dcloud.H5B788FC4.bean.PayloadResult
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.layout_annunciate.*
import kotlinx.android.synthetic.main.layout_home_bottom.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * The activity is its own info-window adapter, geocode listener, share listener, map gesture
 * listener, camera listener, map-loaded listener and TTS init listener. setUpMap, initView,
 * mapListener, initTextToSpeech and the share methods each register this same instance, so these
 * callbacks only fire after those registrations run.
 */
class MainActivity : BaseActivity(), AMap.InfoWindowAdapter, GeocodeSearch.OnGeocodeSearchListener,
    PlatformActionListener, AMapGestureListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener,
    TextToSpeech.OnInitListener {

    /**
     * Only the log tag lives here; every other piece of state is per instance.
     */
    companion object {

        val TAG: String = MainActivity::class.java.simpleName

    }

    /**
     * Set from map_view in setUpMap and null before that. Every use goes through ?., so map calls
     * made earlier do nothing instead of failing.
     */
    private var aMap: AMap? = null
    /**
     * Reports to this activity's onRegeocodeSearched and onGeocodeSearched. It serves both the
     * camera-driven reverse geocode and the city-name lookup from setSelectCityLatLng.
     */
    private var geocodeSearch: GeocodeSearch? = null
    private var districtGeocodeSearch: GeocodeSearch? = null
    /**
     * Created lazily by the first addMarkToMap call and reused after that. startJumpAnimation only
     * logs while this is still null.
     */
    private var screenMarker: Marker? = null

    /**
     * Parses the birthday text handed to setTimePicker. A string in any other shape makes parse
     * throw.
     */
    private val birthdayTextFormat = SimpleDateFormat("yyyy年MM月dd日")
    /**
     * Shapes the birthday string sent by setUserBirthday, a dash-separated year-month-day.
     */
    private val birthdayFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Formats the chosen booking time for display in tv_ask_help, as month and day plus hour and
     * minute.
     */
    private val subscribeTextFormat = SimpleDateFormat("MM月dd日 HH:mm")
    /**
     * Formats the same chosen Date as the full timestamp stored in subscribeTime and passed to
     * ConfirmTripsActivity.
     */
    private val subscribeTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Rebuilt on every setTimePicker call. The previous instance is only replaced, not dismissed.
     */
    internal var timePickerView: TimePickerView? = null
    /**
     * Rebuilt on every showSubTimePicker call. setSubscribeTime dismisses it once a valid time is
     * picked.
     */
    internal var subTimePickerView: TimePickerView? = null

    /**
     * Read from the application when the activity is constructed. initQuickLogin does nothing when
     * it is null.
     */
    private var quickLogin: QuickLogin? = SjsdApplication.getInstance().quickLogin
    /**
     * Written by the prefetch callbacks in prefetchMobileNumber and read by selectDestination,
     * which hands it to checkToLogin.
     */
    var prefetchMobileSuccess: Boolean = false
    private var shareDialog: Dialog? = null

    /**
     * Set by addMarkToMap, onCameraChangeFinish and result 1002. handleIntentData and nextInvoke
     * read it as the pick-up coordinate.
     */
    private var mStartPoint: LatLonPoint? = null //起点，
    /**
     * Set only by result 1003. Order type 1 and the booking flow in setSubscribeTime refuse to
     * continue while it is null.
     */
    private var mEndPoint: LatLonPoint? = null //终点，
    /**
     * Holds the id returned by a successful orderPublish until nextInvoke passes it to
     * WaitDriverActivity.
     */
    private var orderId: String? = null
    private var address_phone: String? = null
    /**
     * Last fix from onLocationChange. Null means no fix yet, and that is what makes
     * onLocationChange move the camera to the fix. It is reset to null before initLoc so the first
     * fix recentres the map.
     */
    private var latLng: LatLng? = null
    /**
     * Time of the last back press that showed the exit toast. onKeyDown compares against it.
     */
    private var mExitTime: Long = 0

    private val isFirstLoc = true
    /**
     * Share callbacks from the platform listener set in the share methods. Cancel and error only
     * toast, so the share dialog stays open for another try. onComplete also closes it.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        toastWarn("取消分享~")
    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        toastError("分享失败~")
        // Prints the action code and throwable to standard output for diagnosis.
        System.out.println("Throwable-------------------->" + action)
        System.out.println("Throwable-------------------->" + throwable)
    }

    override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
        toastSuccess("分享成功~")
        hideShareDialog()
    }

    /**
     * Dismisses only a dialog that is still showing, then always drops the reference. The next
     * showShareImg therefore builds a fresh dialog, and onDestroy can call this with nothing open.
     */
    private fun hideShareDialog() {
        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog?.dismiss()
        }
        shareDialog = null
    }

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun beforeSetContentView() {
        BusProvider.getInstance().register(this)
    }

    /**
     * Order matters here. The privacy calls and map_view.onCreate come before setUpMap because
     * setUpMap reads map_view.map, and the geocode searches are built after them. The content,
     * user drawer and bottom sheet are then prepared, and the first-start gate decides whether
     * SDKs and location start now or after permission.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Privacy-compliance state for the AMap SDK is set before its map and search objects are
        // created below.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        map_view?.onCreate(savedInstanceState)
        // Must follow map_view.onCreate, since aMap is taken from the created view.
        setUpMap()
        // Two searches are kept. geocodeSearch reports to this activity and drives tv_start.
        // districtGeocodeSearch gets its own listener in getGeocodeSearchDistrict and only updates
        // title and area.
        geocodeSearch = GeocodeSearch(this)
        districtGeocodeSearch = GeocodeSearch(this)
        geocodeSearch?.setOnGeocodeSearchListener(this)
        // initContent selects the immediate-order tab and car type 0 before any listener can
        // react.
        initContent()
        initUserFragment()
        setBehavior()
        var titleView = findViewById<CommTitleView>(R.id.comm_title)
        // TitleClickHandler receives the activity, so its handling can reach activity state.
        titleView?.titleClickListener = TitleClickHandler(this)

        // On first start nothing location- or SDK-related starts here. The flow waits for the
        // protocol dialog and then the permission request, which ends in
        // onEvent(AllPermissionsAllGranted).
        if (Store.getInstance().isFirstStart()) {
            var overDate = Store.getInstance().getOverDate()
            println("refuseTime-----refuseTime---------->$overDate")
            try {
                // overDate is the time stored by the first dialog callback below. The dialog is
                // shown only when DateUtil.isOverDate reports that the 2 * 24 threshold has passed
                // since then. Any exception from reading that value is printed, and this launch
                // then shows nothing.
                var isOver = DateUtil.isOverDate(overDate, 2 * 24)
                println("isOver----------------->$isOver")
                if (isOver) {
                    MapsInitializer.updatePrivacyShow(this, true, true)
                    // The first callback withdraws privacy agreement and stores the current time.
                    // That keeps the dialog hidden until isOverDate reports the period passed
                    // again.
                    CommDialogUtils.getInstance().showProtocolAndPolicyDialog(this, {
                        MapsInitializer.updatePrivacyAgree(this, false)
                        hideProgress()
                        var currentTime = Util.getCurrentTime()
                        Store.getInstance().saveOverDate(currentTime)

                    }, {
                        // The second callback opens the authorization dialog. Its submit button
                        // leads to requestSjsdPermissions.
                        showAuthorizeDialogFragment(this)
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Same start-up sequence as onEvent(AllPermissionsAllGranted), but without clearing
            // the first-start flag because it is already cleared.
            initPushSDK()
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
            initQuickLogin()
            mapListener()
            // Clearing the fix makes the first location callback move the camera to the user.
            latLng = null
            initLoc()
        }
        var view = findViewById<ImageView>(R.id.iv_sign)
        view?.run {
            // Coil plays the built-in GIF in iv_sign. The same loader pattern is used for iv_order
            // in setOrderAgentView.
            gifImageLoader.execute(
                LoadRequestBuilder(view.context)
                    //内置图片GIF
                    .data(R.drawable.icon_red_packet)
                    //加载的target，就是你要显示的控件
                    .target(view)
                    .build()
            )
        }
        initTextToSpeech()
        // The share-image check runs on every creation of the activity, not only on first start.
        getShareImgAsync()
        // Registered once per activity; onDestroy unregisters it when jpushReceiver is set.
        if (jpushReceiver == null) {
            jpushReceiver = JPushRegisteredReceiver()
            var regFilter = IntentFilter()
            regFilter.addAction("io.dcloud.H58D4092F.jpushRegistred")
            registerReceiver(jpushReceiver, regFilter)
        }
    }

    /**
     * Toggles the user drawer from the title's user button, closing it when it is open and opening
     * it otherwise.
     */
    private fun userClickDrawer() {
        var isOpen = drawer_layout?.isDrawerOpen(Gravity.START)
        if (isOpen!!) {
            drawer_layout?.closeDrawer(Gravity.START)
        } else {
            drawer_layout?.openDrawer(Gravity.START)
        }
    }

    /**
     * The largest height the bottom sheet may settle at. It stays 0 until the post in setBehavior
     * runs after comm_title is laid out.
     */
    private var behaviorMaxHeight: Int = 0

    /**
     * Called only on the started path, not during initView on first start. Until it runs, neither
     * custom info windows from getInfoWindow nor onScroll red-packet hiding take effect.
     */
    private fun mapListener() {
        aMap?.setInfoWindowAdapter(this)
        aMap?.setAMapGestureListener(this)
    }

    private fun setBehavior() {
        // The sheet is forced expanded at start. Its height is clamped whenever it settles.
        var behavior = BottomSheetBehavior.from(scroll_view)
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        comm_title?.post {
            // Heights are only valid after layout, hence the post. Example: screen 2000 px, title
            // 150 px and choice row 300 px give a maximum of 1550 px.
            behaviorMaxHeight = (ScreenUtils.getScreenHeight(this) - comm_title.height - layout_choice.height)
        }
        behavior?.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Log.e(
                    "behavior",
                    " onStateChanged --   newState ==" + newState
                )
                // Layout params are left alone while the user drags. Changing them mid-drag would
                // fight the gesture, so clamping happens once the state settles.
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    var params = bottomSheet.layoutParams
                    // Only shrinks the sheet. A sheet shorter than the maximum keeps its height.
                    if (bottomSheet.height > behaviorMaxHeight) {
                        params.height = behaviorMaxHeight
                        bottomSheet.layoutParams = params
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                Log.e(
                    "behavior",
                    " onSlide --   slideOffset ==" + slideOffset
                )
            }
        })
    }

    /**
     * 显示授权弹窗
     */
    fun showAuthorizeDialogFragment(activity: FragmentActivity?) {
        // The dialog is shown through the framework fragment manager of the passed activity. When
        // activity is null, the manager argument is null too.
        val authorizeDialogFragment = AuthorizeDialogFragment()
        authorizeDialogFragment.show(activity?.fragmentManager, "dialogment")
        authorizeDialogFragment.setDisMissListener(object : OnDisMissListener {
            override fun OnSubmitClick() {
                // Runtime permissions are only requested on API 23 and above. Below that, submit
                // leads to no further step in this code.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestSjsdPermissions(activity)
                }
            }

            override fun OnCloseClick() {

            }

            override fun OnDisMiss() {

            }

            override fun OnShowing() {

            }
        })
    }

    /**
     * 申请需要的权限
     */
    private fun requestSjsdPermissions(activity: FragmentActivity?) {
        // API 29 and above request Constant.needPermissionsForQ with an explanation dialog. Older
        // versions request Constant.needPermissions with no explanation. Both report to
        // checkLocationEnable.
        if (Build.VERSION.SDK_INT >= 29) {
            PermissionX.init(activity)
                .permissions(Constant.needPermissionsForQ.toList())
                .onExplainRequestReason(ExplainReasonDialog)
                .onForwardToSettings(ForwardSettingsNoOp)
                .request { allGranted, grantedList, deniedList ->
                    checkLocationEnable(activity, AllGrantedAction(allGranted))
                }
        } else {
            PermissionX.init(activity)
                .permissions(Constant.needPermissions.toList())
                .onExplainRequestReason(ExplainReasonNoOp)
                .onForwardToSettings(ForwardSettingsNoOp)
                .request { allGranted, grantedList, deniedList ->
                    checkLocationEnable(activity, AllGrantedAction(allGranted))
                }
        }
    }

    /**
     * 判断当前设备的定位服务是否开启
     */
    internal fun checkLocationEnable(activity: FragmentActivity?, block: () -> Unit) {
        // With location services off, the open_gps dialog is shown with GpsDialogConfirmNoOp and
        // GpsDialogCancelNoOp handlers, and block is not run.
        if (!GpsUtil.isOPen(activity)) {
            CommDialogUtils.getInstance().showCommonDialog(
                this, getString(R.string.open_gps), null, false, GpsDialogConfirmNoOp, GpsDialogCancelNoOp
            )
        } else {
            block()
        }
    }

    /**
     * Clearing the first-start flag first means the next launch takes the direct start-up branch
     * in initView. The remaining calls then start push, crash reporting, quick login, map
     * listeners and location exactly as that branch does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(allPermissionsAllGranted: AllPermissionsAllGranted) {
        if (allPermissionsAllGranted.allGranted) {
            Store.getInstance().setFirstStart(false)
            initPushSDK()
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
            initQuickLogin()
            mapListener()
            latLng = null
            initLoc()
        }
    }

    /**
     * Runs on every return to this screen. Logged-in users get order, wait, user info and the
     * designated-driver order fetched again each time. Cancel reasons are fetched regardless of
     * login.
     */
    override fun onResume() {
        super.onResume()
        map_view?.onResume()
        checkLogin {
            // Order status and designated-driver info are launched on the main dispatcher. Their
            // results arrive through setOrderStatusResult and setOrderAgentInfoResult.
            GlobalScope.launch(Dispatchers.Main) { getOrderStatus() }
            getWaitDuration()
            getUserInfo()
            GlobalScope.launch(Dispatchers.Main) { getOrderAgentInfo() }
        }
        // Runs outside checkLogin, so cancel reasons are refreshed even for logged-out users. The
        // list is cached through setReasonResult.
        getCancelOrderReason()
    }

    /**
     * Created by initLoc and stopped and destroyed in onDestroy. A second initLoc call replaces
     * the reference.
     */
    private var mLocationClient: AMapLocationClient? = null //声明AMapLocationClient对象

    private var mListener: LocationSource.OnLocationChangedListener? = null //定位监听器

    //声明AMapLocationClientOption对象
    private var mLocationOption: AMapLocationClientOption? = null

    /**
     * 初始化定位
     */
    private fun initLoc() {
        //初始化定位
        try {
            // Fixes arrive every 2000 ms with address data. Mock locations are refused, and each
            // fix goes through locationListener. Any exception during setup is printed, and
            // location then stays off.
            mLocationClient = AMapLocationClient(this)
            //设置定位回调监听
            mLocationClient?.setLocationListener(locationListener)
            //初始化AMapLocationClientOption对象
            mLocationOption = AMapLocationClientOption()
            // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //设置是否返回地址信息
            mLocationOption!!.isNeedAddress = true
            //设置是否只定位一次
            mLocationOption?.isOnceLocation = false
            //设置是否强制刷新WIFI
            mLocationOption?.isWifiActiveScan = true
            //设置是否允许模拟位置
            mLocationOption?.isMockEnable = false
            //设置定位间隔,单位毫秒
            mLocationOption?.interval = 2000
            //给定位客户端对象设置定位参数
            mLocationClient?.setLocationOption(mLocationOption)
            //启动定位
            mLocationClient?.startLocation()
        } catch (e: Exception) {
            println("mLocationClient初始化失败")
            e.printStackTrace()
        }
    }

    /**
     * 设置一些amap的属性
     */
    private fun setUpMap() {
        // The default location button, zoom controls and tilt are turned off. The only recentre
        // control is iv_mine_location.
        aMap = map_view?.map
        aMap?.uiSettings?.isMyLocationButtonEnabled = false // 设置默认定位按钮是否显示
        aMap?.uiSettings?.setLogoBottomMargin(-100)
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isTiltGesturesEnabled = false
        aMap?.setOnMapLoadedListener(this)
        aMap?.setOnCameraChangeListener(this)
        //自定义定位蓝点图标
        val myLocationStyle = MyLocationStyle()
        // With this type the blue dot tracks and rotates with the device but the camera does not
        // follow it. Camera moves stay under the control of onLocationChange, the user and the
        // pickers.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        //自定义定位蓝点图标
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromView(
                View.inflate(
                    this,
                    R.layout.location_marker,
                    null
                )
            )
        )
        // The dot uses the inflated location_marker view, centred on the fix. The accuracy circle
        // is made transparent with no stroke, so only the icon shows.
        myLocationStyle.showMyLocation(true)
        // set定位的时间间隔为5000ms
        myLocationStyle.interval(5000)
        myLocationStyle.anchor(0.5f, 0.5f)
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(ContextCompat.getColor(this, android.R.color.transparent))
        myLocationStyle.strokeWidth(0f)
        //将自定义的 myLocationStyle 对象添加到地图上
        aMap?.isMyLocationEnabled = true
        aMap?.myLocationStyle = myLocationStyle
    }

    private var jpushReceiver: JPushRegisteredReceiver? = null

    /**
     * Push starts in debug mode and ShareSDK's policy grant is submitted here. Setting the alias
     * is deferred 10 seconds, and JPushRegisteredReceiver schedules the same runnable again when
     * registration is broadcast.
     */
    private fun initPushSDK() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        MobSDK.submitPolicyGrantResult(true, null)
        println("初始化极光推送SDK，设置别名")
        System.out.println("registrationId-----------initPushSDK--------->" + JPushInterface.getRegistrationID(this))
        try {
            // The 10-second delay is 1000 * 10 milliseconds. Exceptions thrown while posting are
            // printed and do not stop start-up.
            Handler().postDelayed(SetAliasRunnable(this), 1000 * 10)

        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private var mTextToSpeech: TextToSpeech? = null
    private fun initTextToSpeech() {
        // Passing this as the listener routes engine readiness to onInit. Pitch and rate are
        // applied straight away; the language is only set once the engine reports success.
        mTextToSpeech = TextToSpeech(this, this)
        mTextToSpeech?.setPitch(1.0f)
        mTextToSpeech?.setSpeechRate(1.1f)
        println("--------------initTextToSpeech---------------")
    }

    /**
     * On SUCCESS the Chinese locale is requested. Missing data or lack of support only toasts, and
     * the engine stays available. Any other status leaves the engine as created.
     */
    override fun onInit(status: Int) {

        if (status == TextToSpeech.SUCCESS) {
            val result = mTextToSpeech?.setLanguage(
                Locale.CHINA //设置播放语音
            )
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                toastError("数据丢失或不支持")
            }

        }
    }

    /*==================== 初始化一键登录 ===================*/
    private fun initQuickLogin() {
        //进行一键登录的前置准备，进行预取号。
        if (quickLogin != null) {
            // Prefetching the number makes later one-tap login possible. The outcome is only
            // recorded in prefetchMobileSuccess.
            prefetchMobileNumber()
        }
    }

    //访问一键登录接口，获取手机号码。
    private fun prefetchMobileNumber() {
        // Both callbacks log the thread name and overwrite the flag. A later failure therefore
        // clears an earlier success.
        quickLogin?.prefetchMobileNumber(object : QuickLoginPreMobileListener {
            override fun onGetMobileNumberSuccess(YDToken: String?, mobileNumber: String?) {
                Log.e(
                    "TAG",
                    "  onGetMobileNumberSuccess --  thread == " + Thread.currentThread().name
                )
                prefetchMobileSuccess = true
            }

            override fun onGetMobileNumberError(YDToken: String?, msg: String?) {
                Log.e(
                    "TAG",
                    "  onGetMobileNumberError --  msg ==" + msg + "  thread == " + Thread.currentThread().name
                )
                prefetchMobileSuccess = false
            }
        })
    }

    /**
     * Deferred kept so cancelRequest can cancel the order-status request.
     */
    var orderStatusAsync: Deferred<SjsdPayload<OrderInfoBean>>? = null

    /**
     * Any status up to and including 6 counts as an unfinished order here, including negative
     * values. The recover dialog is stored in orderDialog, and the full order is then fetched and
     * routed by setOrderInfoResult. Example: status 3 shows the dialog and, once order info
     * returns, opens DirverReceiveOrderActivity.
     */
    internal fun setOrderStatusResult(result: SjsdPayload<OrderInfoBean>) {
        if (result.isOk) {
            if (result.data != null) {
                if (result.data.orderStatus <= 6) {
                    //订单未完成
                    orderDialog = CommDialogUtils.getInstance().showRecoverOrderDialog(this)
                    GlobalScope.launch(Dispatchers.Main) { getOrderInfo() }
                }
            }
        }
    }

    var orderInfoAsync: Deferred<SjsdPayload<OrderInfoBean>>? = null

    /**
     * Kept so onDestroy can dismiss the recover dialog.
     */
    var orderDialog: MaterialDialog? = null
    /**
     * Routes a restored order by status after starting the service. Status 0 goes to
     * WaitDriverActivity, 1 to 5 to DirverReceiveOrderActivity, 6 to MyOrderDetailActivity, and
     * any other value to nothing. An unsuccessful result or null data does nothing at all.
     */
    internal fun setOrderInfoResult(result: SjsdPayload<OrderInfoBean>) {
        val data = result.data
        if (result.isOk) {
            if (data != null) {
                startService(this)
                var passengerId = data.passengerId
                var startLongitude = data.startLongitude
                var startLatitude = data.startLatitude
                var endLongitude = data.endLongitude
                var endLatitude = data.endLatitude
                var driverAvatar = data.driverAvatar
                var licensePlateNumber = data.licensePlateNumber
                val carColour = data.carColour
                val carModel = data.carModel
                // Shows only the family name plus 师傅 when the name has two or more characters. A
                // three-character name becomes its first character followed by 师傅, while a single
                // character or null gives an empty string.
                var driverName: String = if (data.driverName != null && data.driverName.length > 1) {
                    data.driverName.substring(0, 1) + "师傅"
                } else {
                    ""
                }
                var serviceIntegral = data.serviceIntegral
                var driverPhone = data.driverPhone
                var driverId = data.driverId
                var cancelOrderReason = ""
                var cancelOrderName = ""

                var orderStatus = data.orderStatus
                var orderResponseMessage = OrderResponseMessage(
                    passengerId,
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
                    data.firstEndLatitude,
                    data.firstEndLongitude
                )
                when (data.orderStatus) {
                    0 -> {

                        // Rebuilds the same RequestEvent shape nextInvoke creates, so
                        // WaitDriverActivity gets the same pushJsonStr whether it was opened by a
                        // new order or by a restore.
                        var orderRequestMessage = RequestEvent(
                            2,
                            OrderRequestMessageBean(
                                data.startLongitude,
                                data.startLatitude,
                                data.endLongitude,
                                data.endLatitude,
                                data.startPlace,
                                data.endPlace,
                                Store.getInstance().user?.account
                            )
                        )
                        var json = objectToJson(orderRequestMessage)
                        startActivity<WaitDriverActivity>(
                            "start_point" to LatLng(
                                data.startLatitude.toDouble(),
                                data.startLongitude.toDouble()
                            ),
                            "order_id" to data.id,
                            "pushJsonStr" to json,
                            "isFormMain" to true
                        )
                    }
                    // The driver-side screens get the whole OrderResponseMessage under its simple
                    // class name as the extra key.
                    1, 2, 3, 4, 5 -> {
                        // 跳转到司机接单界面
                        startActivity<DirverReceiveOrderActivity>(
                            "order_id" to data.id,
                            OrderResponseMessage::class.java.simpleName to orderResponseMessage
                        )
                    }
                    6 -> {
                        startActivity<MyOrderDetailActivity>(
                            "order_id" to data.id,
                            OrderResponseMessage::class.java.simpleName to orderResponseMessage
                        )
                    }
                    else -> {

                    }
                }
            }
        }
    }

    internal var userFragment: UserFragment? = null
    /**
     * The fragment is attached with commitAllowingStateLoss, so committing after state has been
     * saved does not throw. The drawer starts closed.
     */
    private fun initUserFragment() {
        userFragment = UserFragment()
        supportFragmentManager.beginTransaction().replace(R.id.fl_start, userFragment!!, UserFragment.TAG)
            .commitAllowingStateLoss()
        drawer_layout?.closeDrawer(Gravity.START)
    }

    /**
     * Default state is immediate ordering with the fast-car tab.
     */
    private fun initContent() {
        tv_now?.isSelected = true
        tv_ask?.isSelected = false
        tv_subscribe?.isSelected = false
        setCarType(0)
    }

    override fun initData() {
        // The bus also delivers this string to this activity's onEvent(String), where it falls
        // through to the empty else branch.
        BusProvider.getInstance().post("closeLoginActivity")
        getUpdateVersion()
        // Reading the clipboard is deferred, as getClipboardContent posts it with a delay.
        getClipboardContent()
    }

    /**
     * Deferred kept so cancelRequest can cancel the announcement request.
     */
    var annunicateAsync: Deferred<SjsdPayload<List<SafeNoticeBean>>>? = null
    /**
     * Set after the first fix that carries an adCode, so the two announcement requests run once
     * per activity.
     */
    private var alReadyGetAnnunciateData = false
    /**
     * Called with "1" and "2" from onLocationChange. Each type runs in its own coroutine through
     * AnnunciateDataLoader.
     */
    private fun getAnnunciateData(type: String) {
        GlobalScope.launch(Dispatchers.Main) {
            AnnunciateDataLoader(this@MainActivity, type).load()
        }
    }

    /**
     * Only the first entry is read. A non-empty title shows the bar and is cached for
     * setSpAnnunciateData. A null list, empty list, null first entry or empty title hides the bar
     * and leaves the cached text untouched.
     */
    internal fun setAnnunciateResultData(data: List<SafeNoticeBean>?) {
        if (!data.isNullOrEmpty()) {
            if (data[0] != null) {
                if (!data[0]?.noticeTitle.isNullOrEmpty()) {
                    ll_annunciate?.setVisible(true)
                    tv_annunciate?.text = data[0]?.noticeTitle
                    data[0]?.noticeTitle?.let { Store.getInstance().saveAnnunciate(it) }
                } else {
                    ll_annunciate?.setVisible(false)
                }
            } else {
                ll_annunciate?.setVisible(false)
            }

        } else {
            ll_annunciate?.setVisible(false)
        }
    }

    /**
     * Deferred kept so cancelRequest can cancel the share-image request.
     */
    internal var shareImgAsync: Deferred<SjsdPayload<ShareImgBean>>? = null
    private fun getShareImgAsync() {
        GlobalScope.launch(Dispatchers.Main) {
            fetchShareImg()
        }
    }

    /**
     * The share dialog appears only when share_img is present and activity_switch is exactly 1.
     * Any other switch value shows nothing.
     */
    internal fun setResultData(data: ShareImgBean?) {
        if (data != null && data.share_img != null) {
            if (data.activity_switch == 1) showShareImg(data)
        }
    }

    private fun showShareImg(shareImgBean: ShareImgBean) {
        // The reference is stored so onComplete and onDestroy can close the dialog through
        // hideShareDialog.
        shareDialog = CommDialogUtils.getInstance().showShareImgDialog(this, shareImgBean.share_img) {
            shareToWx(shareImgBean)
        }
    }

    fun shareToWx(shareImgBean: ShareImgBean) {
        // Submitting the policy grant again before any ShareSDK call means sharing works even if
        // initPushSDK has not run. The three lambdas map to friend, moments and poster sharing.
        MobSDK.submitPolicyGrantResult(true, null)
        CommDialogUtils.getInstance().showShareDialog(
            this,
            { shareToWechatFriend(shareImgBean) },
            { shareToWechatMoments(shareImgBean) },
            { shareToWechatBill(shareImgBean) }
        )
    }

    /**
     * Shares a web page card built from the bean's title and text with the bundled logo. The link
     * is share_url followed by ?passengerId=<user id>&areaCode=<stored area code>, and results go
     * to onComplete, onError and onCancel.
     */
    private fun shareToWechatFriend(shareImgBean: ShareImgBean) {
        var shareParams = Platform.ShareParams()
        shareParams.shareType = Platform.SHARE_WEBPAGE
        shareParams.title = shareImgBean.share_title
        shareParams.text = shareImgBean.share_info
        shareParams.imageData = BitmapFactory.decodeResource(resources, R.mipmap.logo)
        shareParams.url =
            shareImgBean.share_url + "?passengerId=" + Store.getInstance().user?.id + "&areaCode=" + Store.getInstance().areaCode

        val wechatFriends: Platform = ShareSDK.getPlatform(Wechat.NAME)
        System.out.println("wechatMoments----------------->$wechatFriends")
        wechatFriends.platformActionListener = this
        wechatFriends.share(shareParams)
        // ShareToWechatFriendCallback receives the client-validity answer. This check runs after
        // share has already been called.
        wechatFriends.isClientValid(ShareToWechatFriendCallback)


    }

    /**
     * Same card and link as the friend share, but with the moments icon and the moments platform.
     */
    private fun shareToWechatMoments(shareImgBean: ShareImgBean) {
        var shareParams = Platform.ShareParams()
        shareParams.shareType = Platform.SHARE_WEBPAGE
        shareParams.title = shareImgBean.share_title
        shareParams.text = shareImgBean.share_info
        shareParams.imageData = BitmapFactory.decodeResource(resources, R.drawable.icon_share_moments)
        shareParams.url =
            shareImgBean.share_url + "?passengerId=" + Store.getInstance().user?.id + "&areaCode=" + Store.getInstance().areaCode

        val wechatMoments: Platform = ShareSDK.getPlatform(WechatMoments.NAME)
        wechatMoments.platformActionListener = this
        wechatMoments.share(shareParams)

    }

    /**
     * Posts a fixed remote image to moments as an image share. No field of shareImgBean is used.
     */
    private fun shareToWechatBill(shareImgBean: ShareImgBean) {
        var shareParams = Platform.ShareParams()
        shareParams.shareType = Platform.SHARE_IMAGE
        shareParams.imageUrl = "https://share.example/shareImg/active1.png"
        val wechatMoments: Platform = ShareSDK.getPlatform(WechatMoments.NAME)
        wechatMoments.platformActionListener = this
        wechatMoments.share(shareParams)
    }

    /**
     * Deferred kept so cancelRequest can cancel the version check.
     */
    var updateVersionAsync: Deferred<SjsdPayload<VersionBean>>? = null
    private fun getUpdateVersion() {
        GlobalScope.launch(Dispatchers.Main) {
            fetchUpdateVersion()
        }
    }

    internal fun setUpdateVersion(versionBean: VersionBean, url: String) {
        // Prompts only for type 0 with a version code above the running app's. Whether it is forced
        // (isForce == 1) is passed as the dialog's boolean.
        if (versionBean.type == 0 && versionBean.versionCode.toInt() > GlobalUtil.appVersionCode) {
            // The offered version code is stored before the dialog opens, whether or not the user
            // accepts.
            Store.getInstance().saveUpdateVersionCode(versionBean.versionCode.toLong())
            updateVersion(
                versionBean.version, versionBean.isForce, url, versionBean.content
            )
        }
    }

    /**
     * force == 1 makes the dialog forced. Any exception raised while starting the download becomes
     * a warning toast.
     */
    private fun updateVersion(version: String, force: Int, url: String, content: String) {
        CommDialogUtils.getInstance()
            .showUpdateDialog(this, force == 1, "V$version", content) {
                try {
                    downLoadApk(url, version)
                } catch (e: Exception) {
                    e.printStackTrace()
                    toastWarn("下载地址错误...")
                }
            }
    }

    /**
     * Kept so onDestroy can dismiss an open download dialog.
     */
    var downLoadDialog: Dialog? = null
    private fun downLoadApk(apkUrl: String, version: String) {
        // ApkDownloadAndInstall gets the activity, version and URL. Dialog and download handling
        // live there.
        downLoadDialog = CommDialogUtils.getInstance().showDownloadApkDialog(this, ApkDownloadAndInstall(this, version, apkUrl))
    }

    /**
     * Returns a URI for a local file path and grants access through the given intent. The caller
     * must launch that same intent or the grant has no effect.
     */
    fun transform(param: String, intent: Intent): Uri {
        val data: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(this, "io.dcloud.H58D4092F.fileProvider", File(param))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            // Before N the plain file URI is used and no grant flags are added.
            data = Uri.fromFile(File(param))
        }
        return data
    }

    /**
     * Restores cached safety notices into the scrolling view. Nothing starts when the cache is
     * null or empty.
     */
    internal fun setSpNoticeData() {
        var noticeSafe = Store.getInstance().getNoticeSafe()
        if (!noticeSafe.isNullOrEmpty()) {
            stv_security?.setList(noticeSafe)
            stv_security?.startScroll()
        }
    }

    /**
     * Restores the cached announcement and hides the bar when it is empty.
     */
    internal fun setSpAnnunciateData() {
        var annunciate = Store.getInstance().getAnnunciate()
        ll_annunciate?.setVisible(!annunciate.isNullOrEmpty())
        tv_annunciate?.text = annunciate
    }

    /**
     * An empty response keeps whatever was cached and shown before. Only a non-empty list replaces
     * the cache and restarts scrolling.
     */
    internal fun setNoticeResultData(data: List<SafeNoticeBean>) {
        if (data.isEmpty()) return
        Store.getInstance().saveNoticeSafe(data)
        stv_security?.setList(data)
        stv_security?.startScroll()
    }

    var updateCouponStatusAsync: Deferred<PayloadResult>? = null
    private fun changeCouponImgStatus() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                updateCouponStatusAsync?.await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Wires all clicks. clickWithTrigger is used for most views, plain setOnClickListener for the
     * car and order-type tabs.
     */
    override fun bindListener() {
        iv_one_key?.clickWithTrigger(block = OneKeyOrderClickListener(this))
        comm_title?.userClickListener = (object : CommTitleView.UserClickListener {
            override fun userClick() {
                userClickDrawer()
            }

        })

        comm_title?.rightImageClickListener = TitleRightClickListener(this)

        ll_fast_car?.setOnClickListener {
            // Forces car type 0 when the fast tab was not selected, then reapplies car type and
            // switches to immediate ordering. When it was already selected, carType keeps its
            // value.
            val isSelected = tv_fast_car?.isSelected
            if (!isSelected!!) {
                carType = 0
            }
            setCarType(carType)
            setOrderType(0)
        }

        ll_special_car?.setOnClickListener(DrivingAppJumpListener(this))

        tv_now?.setOnClickListener {
            //立即用车
            val isSelected = tv_now?.isSelected
            // Tapping the already-selected tab does nothing, so the helper row and hints are not
            // reset.
            if (!isSelected!!) {
                setOrderType(0)
            }
        }

        tv_ask?.setOnClickListener {
            //选择代人选项
            val isSelected = tv_ask?.isSelected
            if (!isSelected!!) {
                setOrderType(1)
            }
        }

        tv_subscribe?.setOnClickListener {
            //选择预约选项
            val isSelected = tv_subscribe?.isSelected
            if (!isSelected!!) {
                setOrderType(2)
            }
        }

        iv_mine_location?.clickWithTrigger {
            println("latLng---------iv_mine_location----------->$latLng")
            // Recentres on the last fix over 300 ms. The camera callbacks then re-pin and
            // reverse-geocode the start point.
            aMap?.animateCamera(
                CameraUpdateFactory.changeLatLng(latLng),
                300,
                cameraCallback
            )
        }

        //选择上车点
        tv_start?.clickWithTrigger(block = PickStartClickListener(this))

        //选择目的地
        tv_end?.clickWithTrigger(block = PickDestinationClickListener(this))

        tv_ask_help?.clickWithTrigger {
            // The helper row means different things by order type: with 1 it opens the contact
            // picker (request 103), with 2 the booking-time picker. Other values ignore the tap.
            when (orderType) {
                1 -> {
                    //代人下单
                    val intent = Intent(this, AskHelpActivity::class.java)
                    // The current car type is forwarded so the helper screen can use it.
                    intent.putExtra("carType",carType)
                    startActivityForResult(intent, 103)
                }
                2 -> {
                    //预约用车时间
                    showSubTimePicker()
                }
                3 -> {

                }
                else -> {

                }
            }
        }

        iv_sign?.clickWithTrigger(block = SignRedPacketClickListener(this))

        ll_annunciate?.clickWithTrigger {
            // A tap while speech is already playing is ignored. QUEUE_FLUSH drops any queued
            // speech, and the four-argument speak overload is used from API 21 onward.
            if (mTextToSpeech != null && !mTextToSpeech!!.isSpeaking) {
                // Speak the text
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mTextToSpeech?.speak(tv_annunciate?.getTextStr(), TextToSpeech.QUEUE_FLUSH, null, null)
                } else {
                    mTextToSpeech?.speak(tv_annunciate?.getTextStr(), TextToSpeech.QUEUE_FLUSH, null)
                }
            }
        }

        // Both the text and the GIF entry open the same sendOrder dialog.
        stv_order?.clickWithTrigger {
            sendOrder()
        }

        iv_order?.clickWithTrigger {
            sendOrder()
        }


    }

    //订单类型：0实时，1代人，2预约
    private var orderType: Int = 0
    /**
     * 0 matches the fast-car tab and 1 the special or drive tab, as set by setCarType and the tab
     * events.
     */
    private var carType: Int = 0//车辆类型

    /**
     * Deferred kept so cancelRequest can cancel order publishing.
     */
    var orderPublishAsync: Deferred<SjsdPayload<String>>? = null
    /**
     * Returns after hiding progress and warning when no start text is present. Otherwise the
     * collected fields are sent by runOrderPublish, and the result arrives in orderPublishResult.
     */
    fun orderPublish() {
        showLoading()
        val order = HashMap<String, Any?>()
        val startText = tv_start?.getTextStr()
        if (startText.isNullOrEmpty()) {
            hideProgress()
            ToastUtil.showWarnToast(getString(R.string.selecte_start_place))
            return
        }
        order["startPlace"] = startText
        order["phone"] = Store.getInstance().user?.account
        order["startLongitude"] = mStartPoint?.longitude//经度
        order["startLatitude"] = mStartPoint?.latitude//纬度
        order["endLongitude"] = mStartPoint?.longitude//经度
        order["endLatitude"] = mStartPoint?.latitude//纬度
        order["endPlace"] = startText
        // callType carries orderType as-is. otherPhone is added only for order type 1, from
        // tv_ask_help.
        order["callType"] = orderType
        order["payType"] = 1
        order["orderDistance"] = 100
        // The version tag is the prefix plus the app version code, so code 25 gives Android_25.
        order["orderVersion"] = "Android_" + GlobalUtil.appVersionCode
        if (orderType == 1) {
            order["otherPhone"] = tv_ask_help?.getTextStr()
        }
        order["payAmount"] = 10
        for (item in order) {
            System.out.println("key--->" + item.key + "   value---->" + item.value)
        }
        System.out.println("<------------------下单------------------->")
        GlobalScope.launch(Dispatchers.Main) {
            runOrderPublish(order)
        }

    }

    internal fun orderPublishResult(result: SjsdPayload<String>) {
        if (result.isOk) {
            // On success the returned data is the new order id. The service starts after
            // WaitDriverActivity is launched.
            orderId = result.data
            hideProgress()
            nextInvoke()
            startService(this)
        } else {
            hideProgress()
            // Falls back to the fixed failure text when the server message is null.
            toastError(result.msg ?: "下单失败~")
        }
    }

    /*===================== 订单发布完成，跳转到结果界面 ========================*/
    private fun nextInvoke() {
        // Builds the JSON extra WaitDriverActivity expects from the current start point and start
        // text. mStartPoint!! makes this throw when no start point has been set.
        var orderRequestMessage = RequestEvent(
            2,
            OrderRequestMessageBean(
                mStartPoint?.longitude.toString(),
                mStartPoint?.latitude.toString(),
                mStartPoint?.longitude.toString(),
                mStartPoint?.latitude.toString(),
                tv_start?.getTextStr(),
                tv_start?.getTextStr(),
                Store.getInstance().user?.account
            )
        )
        val json = objectToJson(orderRequestMessage)
        this.startActivity<WaitDriverActivity>(
            "start_point" to LatLng(mStartPoint!!.latitude, mStartPoint!!.longitude),
            "order_id" to orderId,
            "pushJsonStr" to json
        )
    }

    private var couponImg: String = ""


    private fun sendOrder() {
        // The dialog's buttons are relabelled after it is built. "btn_continue" reads "取消订单" and
        // its callback asks before cancelling (SendOrderCancelPrompt). "btn_cancel" reads "继续等待"
        // and only closes the dialog.
        sendOrderImmediatelyDialog = CommDialogUtils.getInstance()
            .showSendOrderImmediatelyDialog(this, SendOrderCancelPrompt(this), {
                sendOrderImmediatelyDialog?.cancel()
            })
        // The view ids come from the dialog's own layout. A null dialog leaves both lookups null
        // and the relabelling does nothing.
        val btn_continue = sendOrderImmediatelyDialog?.findViewById<TextView>(R.id.btn_continue)
        val btn_cancel = sendOrderImmediatelyDialog?.findViewById<TextView>(R.id.btn_cancel)
        btn_continue?.text = "取消订单"
        btn_cancel?.text = "继续等待"
    }

    private var sendOrderImmediatelyDialog: Dialog? = null

    /**
     * Deferred kept so cancelRequest can cancel the designated-driver info request.
     */
    var orderAgentInfoAsync: Deferred<SjsdPayload<List<OrderAgentInfo>>>? = null

    /**
     * A null list changes nothing. An empty list hides the entries, while a non-empty one shows
     * them and caches the list.
     */
    internal fun setOrderAgentInfoResult(list: List<OrderAgentInfo>?) {
        if (list != null) {
            if (list.isNotEmpty()) {
                setOrderAgentView(true)
                Store.getInstance().saveOrderAgentInfo(list)
            } else {
                setOrderAgentView(false)
            }
        }
    }

    /**
     * The GIF load request is issued even when the view is being hidden.
     */
    private fun setOrderAgentView(isVisible: Boolean) {
        stv_order?.setVisible(isVisible)
        iv_order?.setVisible(isVisible)
        iv_order?.run {
            gifImageLoader.execute(
                LoadRequestBuilder(context)
                    .data(R.drawable.daijia)
                    .target(this)
                    .build()
            )
        }
    }

    var configInfoAsync: Deferred<SjsdPayload<ConfigBean>>? = null
    /**
     * A cached setting wins, and no request is sent. Switch value 1 shows the coupon view and the
     * sign red packet; any other value or null hides them. Only with no cached setting does
     * ConfigInfoLoader fetch from the network.
     */
    private fun getConfigInfo() {
        if (Store.getInstance().setting != null) {
            var couponBackActSwitch = Store.getInstance().setting?.couponBackActSwitch
            if (couponBackActSwitch != null && couponBackActSwitch == 1) {
                linear_view?.visibility = View.VISIBLE
            } else {
                linear_view?.visibility = View.GONE
            }
            var signRedPacketSwitch = Store.getInstance().setting?.signRedPacketSwitch
            iv_sign?.setVisible(signRedPacketSwitch != null && signRedPacketSwitch == 1)
            activityTips = Store.getInstance().setting?.activityTips
            return
        }
        loge("TAG", "   cityDistrict ==" + cityDistrict)
        GlobalScope.launch(Dispatchers.Main) {
            ConfigInfoLoader(this@MainActivity).load()
        }
    }

    var redPointAsync: Deferred<SjsdPayload<CouponImgBean>>? = null
    var couponImgAsync: Deferred<SjsdPayload<CouponImgBean>>? = null

    private var subscribeTime: String? = null
    /**
     * Set by onScroll and not read anywhere else here.
     */
    private var isScroll = false
    /**
     * Picker range runs from now plus 20 minutes to now plus 24 hours. Only month, day, hour and
     * minute wheels show, since setType is ordered year, month, day, hour, minute, second.
     * Example: opened at 10:00, it starts at 10:20 and ends at 10:00 the next day.
     */
    private fun showSubTimePicker() {
        var startDate = Calendar.getInstance()
        var earliestDate = Date(System.currentTimeMillis() + 1000 * 60 * 20)
        startDate.time = earliestDate
        val endDate = Calendar.getInstance()
        var timeInMillis = System.currentTimeMillis()
        var latestDate = Date(timeInMillis + 1000 * 60 * 60 * 24)
        endDate.time = latestDate
        subTimePickerView = TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v -> setSubscribeTime(date) }
        )
            .setDate(startDate)
            .setRangDate(
                startDate,
                endDate
            )
            .setLayoutRes(R.layout.pickerview_custom_time, SubTimePickerLayoutListener(this))
            .setType(booleanArrayOf(false, true, true, true, true, false))
            .setDecorView(root_view)
            .setContentTextSize(22)
            .setLineSpacingMultiplier(1.5f)
            .setDividerColor(ContextCompat.getColor(this, R.color._eeeeee))
            .setTextXOffset(30, -30, 0, 0, 0, 0)
            .build()
        subTimePickerView?.show()
    }

    private fun setSubscribeTime(date: Date?) {
        if (date == null) return
        var currentTimeMillis = System.currentTimeMillis()
        // Checked again at selection time because the clock moves while the picker is open.
        // Example: opened at 10:00 on 10:20 and confirmed at 10:01 gives 19 minutes, so it is
        // rejected and the picker stays open.
        if (date.time - currentTimeMillis < 1000 * 60 * 20) {
            toastWarn("请选择正确的用车时间，不得少于20分钟！")
            return
        } else {
            subscribeTime = subscribeTimeFormat.format(date)
        }
        // The display text is only written after a valid time. ConfirmTripsActivity opens only
        // when start text, destination text and both points already exist; otherwise the time is
        // just remembered.
        tv_ask_help?.text = subscribeTextFormat.format(date)
        subTimePickerView?.dismiss()
        var startText = tv_start?.getTextStr()
        if (startText.isNullOrEmpty()) return
        var endText = tv_end?.getTextStr()
        if (endText.isNullOrEmpty()) return
        if (mStartPoint == null || mEndPoint == null) return
        startActivity<ConfirmTripsActivity>(
            "start_point" to mStartPoint,
            "end_point" to mEndPoint,
            "start_place" to tv_start?.getTextStr(),
            "end_place" to tv_end?.getTextStr(),
            "subscribe_time" to subscribeTime,
            "order_type" to orderType,
            "car_type" to carType
        )
    }

    /**
     * Passed to animateCamera calls, which need a callback. Both methods are empty.
     */
    private var cameraCallback = NoOpCameraCallback()

    /**
     * 重置当前我的位置信息
     */
    private fun refreshMineLocation() {
        // Does nothing until a first fix has set latLng.
        if (latLng != null) {
            startMoveLocationAndMap()
        }
    }


    private fun startMoveLocationAndMap() {
        var target = aMap?.cameraPosition?.target
        // The comparison is exact equality on both coordinates. When the camera already sits on
        // the fix, no move happens, so tv_start is not cleared and no new reverse geocode runs.
        if (target?.latitude == latLng?.latitude && target?.longitude == latLng?.longitude) return
        aMap?.animateCamera(
            CameraUpdateFactory.changeLatLng(latLng), 300,
            cameraCallback
        )
    }


    /**
     * Starts with a built-in default and is replaced by the city from each successful reverse
     * geocode.
     */
    private var currentCity = "宣城市"
    /**
     * Written by setCityConfig. It decides whether the info window shows the start text or 暂未开通.
     */
    private var currentCityisOpen = true

    /**
     * checkToLogin gets the prefetch flag and a token callback that goes to tokenValidate. The
     * picker opens with the current areaName, and requestCode picks the branch in
     * onActivityResult: 1002 fills the start, 1003 the destination.
     */
    fun selectDestination(requestCode: Int) {
        checkToLogin(this, prefetchMobileSuccess, { ydToken, accessToken ->
            tokenValidate(ydToken, accessToken)
        }) {
            startActivityForResult<SelectDestinationActivity>(requestCode, "current_location" to areaName)
        }
    }

    //0->立即用车，1->代人下单，2->预约用车
    private fun setOrderType(type: Int) {
        // With carType 1, none of the three tabs is shown as selected. The helper row still
        // appears for types 1 and 2. Example: the drive tab event sets carType 1 and type 1, which
        // deselects tv_ask but shows the phone hint.
        orderType = type
        tv_now?.isSelected = carType != 1 && type == 0
        tv_ask?.isSelected = carType != 1 && type == 1
        tv_subscribe?.isSelected = carType != 1 && type == 2
        view_line_ask?.setVisible(type == 1 || type == 2)
        tv_ask_help?.setVisible(type == 1 || type == 2)
        iv_address_head?.setVisible(type == 1 || type == 2)

        when (type) {
            1 -> {
                iv_address_head?.setImageResource(R.drawable.icon_address_head)
                tv_ask_help?.hint = getString(R.string.input_ask_phone)
            }
            2 -> {
                iv_address_head?.setImageResource(R.drawable.icon_subscribe_time)
                tv_ask_help?.hint = getString(R.string.input_subs_time)
            }
            else -> {

            }
        }
    }

    /**
     * Keeps the tab highlight and the order-type options in line with the car type. tv_now and
     * tv_ask get setInVisible(carType == 0), while tv_drive gets setInVisible(carType == 1).
     */
    private fun setCarType(carType: Int) {
        tv_fast_car?.isSelected = carType == 0
        view_fast?.isSelected = carType == 0
        tv_special_car?.isSelected = carType == 1
        view_special?.isSelected = carType == 1
        tv_now?.setInVisible(carType == 0)
        tv_ask?.setInVisible(carType == 0)
        tv_drive?.setInVisible(carType == 1)
    }

    /**
     * 在地图上添加一个marker
     */
    private fun addMarkToMap() {
        // The marker is positioned by screen pixels at the camera target. That fixes it at the
        // screen centre while the map moves under it, and the start point is recorded from the
        // same target.
        val target: LatLng? = aMap?.cameraPosition?.target
        val screenPosition: Point? = aMap?.projection?.toScreenLocation(target)
        if (screenMarker == null) {
            val view = View.inflate(this, R.layout.purple_pin, null)
            screenMarker = aMap?.addMarker(
                MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(view))
            )
        }
        screenMarker?.setPositionByPixels(screenPosition!!.x, screenPosition.y)
        screenMarker?.showInfoWindow()
        mStartPoint = LatLonPoint(target!!.latitude, target.longitude)
    }

    private fun getGeocodeSearchLocation(target: LatLng) {
        // Searches 300 units around the point in AMap coordinates. The result reaches
        // onRegeocodeSearched through geocodeSearch's listener.
        val regeocodeQuery = RegeocodeQuery(
            LatLonPoint(target.latitude, target.longitude), 300f,  // 范围
            GeocodeSearch.AMAP // 坐标类型
        )
        geocodeSearch?.getFromLocationAsyn(regeocodeQuery)
    }

    /**
     * The marker jumps towards a point 30 dp higher on screen (90 px at density 3) and back over
     * 600 ms (StartJumpInterpolator). The original target is then reverse-geocoded.
     */
    fun startJumpAnimation(target: LatLng?) {
        if (screenMarker != null) {
            // A null argument falls back to the marker's own position. The shadowed name keeps the
            // rest of the method using the resolved point.
            val target = target ?: screenMarker?.position
            val endPoint = aMap?.projection?.toScreenLocation(target)
            if (endPoint != null) {
                endPoint.y -= ScreenUtils.dip2px(this@MainActivity, 30f)
            }
            val latLng = aMap?.projection?.fromScreenLocation(endPoint)
            val animation: Animation = TranslateAnimation(latLng)
            animation.setInterpolator(StartJumpInterpolator)
            animation.duration = 600
            animation.setAnimationListener(StartJumpAnimationListener(this))
            screenMarker?.setAnimation(animation)
            screenMarker?.startAnimation()
            // The search uses the original target, not the raised animation point.
            if (target !=null){
                getGeocodeSearchLocation(target)
            }
        } else {
            loge("amap", "screenMarker is null")
        }
    }

    /**
     * Builds a fresh view each time the SDK asks for a window, so text changes only appear after
     * the window is shown again (see setCityConfig).
     */
    override fun getInfoWindow(marker: Marker?): View {
        val view: View =
            View.inflate(this, R.layout.info_window, null)
        renderInfo(view)
        return view
    }

    /**
     * Returning null is fine because getInfoWindow already supplies the whole window.
     */
    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    /**
     * 自定义infowindow窗口内容
     */
    private var infoContent = "在这里上车"
    /**
     * Shows infoContent, which starts as 在这里上车 until setCityConfig changes it.
     */
    private fun renderInfo(infoWindow: View?) {
        if (infoWindow != null) {
            val infoContentView: TextView = infoWindow.findViewById(R.id.info_content)
            infoContentView?.text = infoContent
        }
    }

    private fun setCityConfig(district: String?) {
        // A district is open only when the cached city list contains it. Otherwise the window
        // reads 暂未开通 instead of the start address.
        currentCityisOpen = Store.getInstance().cityDatas.contains(district)
        if (currentCityisOpen) {
            infoContent = tv_start?.text.toString()
        } else {
            infoContent = "暂未开通"
        }
        // Hiding and showing again makes the SDK call getInfoWindow once more, which picks up the
        // new text.
        screenMarker?.run {
            hideInfoWindow()
            showInfoWindow() // 显示信息窗口
        }
    }

    /**
     * Filled only from the cached setting in getConfigInfo.
     */
    var activityTips: String? = null
    private var lastDistrict: String? = null
    /**
     * Taken from the adCode field of location fixes, with a fallback value when that field is
     * empty.
     */
    internal var areaCode: String = ""
    /**
     * Deferred kept so cancelRequest can cancel the user-info request.
     */
    var userInfoAsync: Deferred<SjsdPayload<UserBean>>? = null
    fun tokenValidate(ydToken: String?, accessToken: String?) {
        // Without a stored token, the quick-login tokens are exchanged for a login. With one, only
        // the user info is fetched again.
        if (Store.getInstance().token.isEmpty()) {
            mQuickLoginPresenter.quickLogin(ydToken, accessToken)
        } else {
            mQuickLoginPresenter.getUsereInfo()
        }
    }

    private fun getUserInfo() {
        GlobalScope.launch(Dispatchers.Main) {
            fetchUserInfo()
        }

    }

    /**
     * A failed or null result keeps the previously stored user.
     */
    internal fun getUserInfoResult(result: SjsdPayload<UserBean>?) {
        if (result?.isOk == true) {
            val data = result.data
            Store.getInstance().user = data
        }
    }

    private fun getClipboardContent() {
        Handler().postDelayed({
            var clipText = ScreenUtils.getClipboardContent(this)
            if (clipText != null) {
                // Only the text after the first = is stored. Example: clipboard passengerId=abc
                // saves abc as the invite passenger id, and marketId=xyz saves xyz as the market
                // id. Any other clipboard text is ignored.
                if (clipText.startsWith("passengerId=")) {
                    System.out.println("passengerId--------------------->" + clipText.substring(clipText.indexOf("=", 0) + 1))
                    Store.getInstance().saveInvitePassengerId(clipText.substring(clipText.indexOf("=", 0) + 1))
                } else if (clipText.startsWith("marketId=")) {
                    System.out.println("marketId--------------------->" + clipText.substring(clipText.indexOf("=", 0) + 1))
                    Store.getInstance().saveInviteMarketId(clipText.substring(clipText.indexOf("=", 0) + 1))
                }
            }

        }, 1500)
    }

    /**
     * Deferred kept so cancelRequest can cancel the cancel-reason request.
     */
    var cancelOrderReasonAsync: Deferred<SjsdPayload<List<CancelOrderReasonBean>>>? = null

    private fun getCancelOrderReason() {
        GlobalScope.launch(Dispatchers.Main) {
            CancelOrderReasonLoader(this@MainActivity).load()
        }
    }

    internal fun setReasonResult(data: List<CancelOrderReasonBean>?) {
        if (data.isNullOrEmpty()) return
        var list = ArrayList<String>()
        for (bean in data) {
            // Only reasons with type 0 are cached. When every entry has another type, an empty
            // list is saved, while a null or empty response keeps the old cache.
            if (bean.type == 0) {
                list.add(bean.reason)
            }
        }
        Store.getInstance().saveCancelOrderReason(list)
    }

    /**
     * Deferred kept so cancelRequest can cancel the wait-duration request.
     */
    var waitDurationAsync: Deferred<SjsdPayload<String>>? = null
    private fun getWaitDuration() {
        GlobalScope.launch(Dispatchers.Main) {
            loadWaitDuration()
        }
    }

    override fun cancelRequest() {
        // Each listed Deferred is handed to cancelByActive when it is not null.
        orderStatusAsync?.let { cancelByActive(it) }
        orderInfoAsync?.let { cancelByActive(it) }
        userBirthdayAsync?.let { cancelByActive(it) }
        waitDurationAsync?.let { cancelByActive(it) }
        couponImgAsync?.let { cancelByActive(it) }
        redPointAsync?.let { cancelByActive(it) }
        safeNoticeAsync?.let { cancelByActive(it) }
        annunicateAsync?.let { cancelByActive(it) }
        updateCouponStatusAsync?.let { cancelByActive(it) }
        cancelOrderReasonAsync?.let { cancelByActive(it) }
        servicePhoneAsync?.let { cancelByActive(it) }
        userInfoAsync?.let { cancelByActive(it) }
        updateVersionAsync?.let { cancelByActive(it) }
        shareImgAsync?.let { cancelByActive(it) }
        redPacketAsync?.let { cancelByActive(it) }
        configInfoAsync?.let { cancelByActive(it) }
        orderAgentInfoAsync?.let { cancelByActive(it) }
        guoQinActInfoAsync?.let { cancelByActive(it) }
        orderAgentAsync?.let { cancelByActive(it) }
        orderPublishAsync?.let { cancelByActive(it) }
    }

    /**
     * Deferred kept so cancelRequest can cancel the birthday update.
     */
    var userBirthdayAsync: Deferred<PayloadResult>? = null

    /**
     * Any text other than the placeholder must match birthdayTextFormat; otherwise parse throws.
     * startDate[1940, 0] = 1 calls Calendar.set(1940, 0, 1), which is 1 January 1940. The range
     * ends now.
     */
    fun setTimePicker(content: String) {
        var selectedDate = Calendar.getInstance()
        // The placeholder string or empty text opens the picker on today. Anything else is parsed
        // and becomes the initial selection.
        if (content == getString(R.string.empty_write) || content.isEmpty()) {
            selectedDate.time = Date()
        } else {
            selectedDate.time = birthdayTextFormat.parse(content)
        }
        val startDate = Calendar.getInstance()
        startDate[1940, 0] = 1
        val endDate = Calendar.getInstance()
        timePickerView = TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v ->
                setUserBirthday(birthdayFormat.format(date), date)
            }
        )
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time, TimePickerLayoutListener(this))
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setDecorView(root_view)
            .setContentTextSize(22)
            .setLineSpacingMultiplier(1.5f)
            .setDividerColor(ContextCompat.getColor(this, R.color._eeeeee))
            .setTextXOffset(30, -30, 0, 0, 0, 0)
            .build()
        timePickerView?.show()

    }

    /**
     * Sends the dash-formatted birthday together with the Date to SetUserBirthdayTask on the main
     * dispatcher.
     */
    private fun setUserBirthday(birthday: String, date: Date) {
        GlobalScope.launch(Dispatchers.Main) {
            SetUserBirthdayTask(this@MainActivity, birthday, date).run()
        }
    }

    /**
     * The map view is paused and resumed along with the activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        map_view?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在Activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，保存地图当前的状态
        map_view?.onSaveInstanceState(outState)

    }

    /**
     * Tears down in this order: map, bus, scrolling notice, share dialog, location client,
     * download dialog, push receiver, recover dialog and speech engine. Each is guarded, so
     * missing pieces are skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        map_view?.onDestroy()
        BusProvider.getInstance().unregister(this)
        stv_security?.stopScroll()
        hideShareDialog()
        if (null != mLocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mLocationClient?.stopLocation()
            mLocationClient?.onDestroy()
        }
        if (downLoadDialog != null) {
            downLoadDialog?.dismiss()
            downLoadDialog = null
        }
        // Runs only when initView registered the receiver, which pairs each registration with one
        // unregister.
        jpushReceiver?.run {
            unregisterReceiver(jpushReceiver)
        }
        orderDialog?.run {
            orderDialog?.dismiss()
            orderDialog = null
        }
        // stop halts current speech before shutdown releases the engine, and the field is cleared
        // afterwards.
        mTextToSpeech?.run {
            mTextToSpeech?.stop()
            mTextToSpeech?.shutdown()
            mTextToSpeech = null
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        // 1秒内连按两次返回键才退出
        if (System.currentTimeMillis() - mExitTime > 1000) {
            // The first back press only toasts and records the time. A second press within 1000 ms
            // finishes. Example: a press at 0 ms then one at 800 ms exits; a press at 1500 ms
            // toasts again instead. Returning true consumes the back key either way.
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
            mExitTime = System.currentTimeMillis()
        } else {
            finish()
        }
        return true
    }

    /**
     * A nested class with no reference to the activity; it uses the context it receives.
     * Registered in initView for the jpushRegistred action.
     */
    class JPushRegisteredReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            // A null action compares unequal, so such intents are ignored.
            if (action.equals("io.dcloud.H58D4092F.jpushRegistred")) {
                println("接收到极光注册成功的通知，设置别名")
                System.out.println("registrationId---------onReceive----------->" + JPushInterface.getRegistrationID(context))
                try {
                    // Schedules alias setup with the receiving context after 10 seconds, like
                    // initPushSDK.
                    Handler().postDelayed(SetAliasRunnable(context), 1000 * 10)
                } catch (e: CancellationException) {
                    e.printStackTrace()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Stateless camera callback used for recentre animations.
     */
    class NoOpCameraCallback : AMap.CancelableCallback {
        override fun onCancel() {}

        override fun onFinish() {}
    }

    /**
     * Map gesture callbacks, active once mapListener registers the activity. Only onScroll acts.
     */
    override fun onSingleTap(x: Float, y: Float) {

    }

    override fun onDown(x: Float, y: Float) {

    }

    override fun onUp(x: Float, y: Float) {

    }

    override fun onFling(velocityX: Float, velocityY: Float) {

    }

    /**
     * The first scroll slides the icon 50 dp right (150 px at density 3). isAniHide stays false
     * until startRedPacketShowAnimation finishes, so further scroll events start no new animation.
     */
    override fun onScroll(distanceX: Float, distanceY: Float) {
        isScroll = true
        // Returns early while the icon is already hidden or moving, because
        // startRedPacketHideAnimation clears isAniHide.
        if (isAniHide) {
            startRedPacketHideAnimation()
        }
    }

    override fun onLongPress(x: Float, y: Float) {

    }

    override fun onDoubleTap(x: Float, y: Float) {

    }

    override fun onCameraChange(position: CameraPosition?) {
        // The start text is cleared while the camera moves, so a stale address is never shown for
        // the new centre. onCameraChangeFinish or a result handler fills it again.
        tv_start?.text = ""
    }

    override fun onCameraChangeFinish(position: CameraPosition?) {
        // addMarkToMap runs first so the marker exists before startJumpAnimation checks
        // screenMarker.
        addMarkToMap()
        hideProgress()
        // A drag or recentre reverse-geocodes the new centre. A move caused by picking a start
        // place (result 1002) keeps the picked title instead.
        if (!isFormSelectDestination) {
            startJumpAnimation(position?.target)
            // The start point is overwritten with the same camera target addMarkToMap already
            // stored.
            mStartPoint = LatLonPoint(position?.target?.latitude!!, position?.target?.longitude!!)
        } else {
            //地址列表页面选择地址
            tv_start?.text = startPlace
            // Reset so the next ordinary camera move geocodes again. Result 1002 sets it to true
            // before moving the camera, so only that one move skips geocoding.
            isFormSelectDestination = false
        }
    }

    private fun onLocationChange(location: AMapLocation?) {
        if (location != null) {

            // Only the first fix after latLng was cleared moves the camera, to zoom 17 with no
            // tilt or bearing. Later fixes update latLng without touching the camera.
            if (latLng == null) {
                aMap?.moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            LatLng(location.latitude, location.longitude),
                            17f,
                            0f,
                            0f
                        )
                    )
                )
                latLng = LatLng(location.latitude, location.longitude)
                refreshMineLocation()
            }
            latLng = LatLng(location.latitude, location.longitude)
            var locationInfo = location.toString()
            // District and adCode are read from the location's string form, split on #. Example: a
            // segment district=X sets cityDistrict to X, and adCode=123 sets areaCode to 123.
            // Empty values fall back to fixed defaults.
            if (locationInfo.contains("#")) {
                for (info in locationInfo.split("#")) {
                    if (info.startsWith("district=")) {
                        var index = info.indexOf("=", 0) + 1
                        val district: String = info.substring(index)
                        cityDistrict = if (district.isNullOrEmpty()) "宣州区" else district
                        lastDistrict = cityDistrict
                    } else if (info.startsWith("adCode=")) {
                        var index = info.indexOf("=", 0) + 1
                        areaCode = info.substring(index)
                        if (areaCode.isNullOrEmpty()) {
                            areaCode = "341802"
                        }
                        // The first fix with an adCode fetches both announcement types once.
                        if (!alReadyGetAnnunciateData) {
                            getAnnunciateData("1")
                            getAnnunciateData("2")
                            checkLogin {
                                getConfigInfo()
                            }
                            if (Store.getInstance().areaCode != areaCode) {
                                Store.getInstance().saveAreaCode(areaCode)
                            }
                        }
                        // Runs for every fix with an adCode, roughly every 2000 ms. For logged-in
                        // users getConfigInfo returns early once a setting is cached, and the area
                        // code is saved only when it changes.
                        alReadyGetAnnunciateData = true
                        checkLogin {
                            getConfigInfo()
                        }
                        if (Store.getInstance().areaCode != areaCode) {
                            Store.getInstance().saveAreaCode(areaCode)
                        }

                    }
                }
            }

        }

    }

    /**
     * 当前定位所在的区县
     */
    var cityDistrict: String? = "宣州区"

    /**
     * errorCode 0 is a successful fix. Fixes with other codes are dropped without a message, and
     * only a null location is logged.
     */
    private var locationListener: AMapLocationListener = AMapLocationListener { location ->
        if (null != location) {
            if (location.errorCode == 0) {
                onLocationChange(location)
            }
        } else {
            println("定位失败，loc is null")
        }
    }


    /**
     * Exposes the listener so other code can wrap or replace it.
     */
    fun getLocationListener(): AMapLocationListener {
        return locationListener
    }

    /**
     * Only changes the field. initLoc hands the current value to the client when it is created, so
     * a replacement set after initLoc does not reach the running client.
     */
    fun setLocationListener(listener: AMapLocationListener) {
        locationListener = listener
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // 1000 is the AMap search success code. The first POI title is preferred for tv_start,
        // with the formatted address as fallback, and the district then drives title, areaName and
        // the info-window text.
        if (rCode == 1000) {
            if (result != null
                && result.regeocodeAddress != null
                && result.regeocodeAddress.formatAddress != null
            ) {
                val addressResult = result.regeocodeAddress
                tv_start?.apply {
                    text = if (addressResult.pois.isNotEmpty()) {
                        addressResult.pois[0]?.title ?: result.regeocodeAddress.formatAddress
                    } else {
                        result.regeocodeAddress.formatAddress
                    }
                }
                comm_title?.setTitle("谁叫随到·${addressResult.district}")
                // currentCity and areaName come from the same result. areaName is what
                // selectDestination hands to the picker.
                currentCity = addressResult.city
                areaName = addressResult.district

                setCityConfig(addressResult.district)
            } else {
                // With a success code but no usable address, tv_start is cleared only when a
                // result object exists. The failure toast shows either way.
                if (result != null) {
                    tv_start?.text = ""
                }
                toastError("位置信息获取失败~")
            }
        } else {
            tv_start?.text = ""
            toastError("位置信息获取失败~")
        }
    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        if (rCode == 1000) {
            // Used by the city-name lookup. Moving the camera to the first match fires the camera
            // callbacks, which re-pin the marker and reverse-geocode the new centre.
            if (result != null && result.geocodeAddressList != null && result.geocodeAddressList.isNotEmpty()) {
                val geocodeAddress: GeocodeAddress? = result.geocodeAddressList[0]
                if (geocodeAddress != null) {
                    aMap?.moveCamera(
                        CameraUpdateFactory.changeLatLng(
                            LatLng(
                                geocodeAddress.latLonPoint.latitude,
                                geocodeAddress.latLonPoint.longitude
                            )
                        )
                    )
                }
            }
        } else {
            tv_start?.text = ""
            toastError("位置信息获取失败~")
        }
    }

    /**
     * No work is needed when the map finishes loading.
     */
    override fun onMapLoaded() {

    }

    override fun onMapStable() {

    }

    /**
     * A logout prefetches the number again so one-tap login is ready for the next attempt. Login
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(loginStatus: LoginStatus) {
        if (!loginStatus.isLogin)
            initQuickLogin()
    }

    /**
     * String events switch tabs or clear inputs. The drive tab sets car type 1 with order type 1,
     * and the fast tab sets car type 0 with order type 0. Unknown strings, including
     * closeLoginActivity from initData, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(string: String) {
        when (string) {
            "changeTabToDrive" -> {
                ll_special_car?.isSelected = true
                ll_fast_car?.isSelected = false
                carType = 1
                setCarType(carType)
                setOrderType(1)
            }
            "changeTabToFastCar" -> {
                ll_special_car?.isSelected = false
                ll_fast_car?.isSelected = true
                carType = 0
                setCarType(carType)
                setOrderType(0)
            }
            "clearMainActivityText" -> {
                tv_end?.text = ""
                tv_ask_help?.text = ""
            }
            else -> {

            }
        }

    }

    private var isFormSelectDestination: Boolean = false
    private var startPlace = ""
    private var areaName: String = ""
    private var orderID = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Marks the coming camera move as a picked start so onCameraChangeFinish shows the
                // title instead of geocoding. With an area name the title and info window update
                // directly; without one, the district comes from getGeocodeSearchDistrict.
                1002 -> {
                    val selectPoiItem = data?.getParcelableExtra<PoiItem?>("select_poiitem")
                    selectPoiItem?.let {
                        isFormSelectDestination = true
                        startPlace = it.title
                        mStartPoint = it.latLonPoint
                        aMap?.moveCamera(
                            CameraUpdateFactory.changeLatLng(
                                LatLng(
                                    it.latLonPoint.latitude,
                                    it.latLonPoint.longitude
                                )
                            )
                        )

                        if (!selectPoiItem.adName.isNullOrEmpty()) {
                            comm_title?.setTitle("谁叫随到·" + it.adName)
                            tv_start?.text = it.title
                            areaName = it.adName
                            setCityConfig(it.adName)
                        } else {
                            getGeocodeSearchDistrict(LatLng(it.latLonPoint.latitude, it.latLonPoint.longitude))
                        }

                    }
                }
                1003 -> {
                    val selectPoiItem = data?.getParcelableExtra<PoiItem?>("select_poiitem")
                    selectPoiItem?.let {
                        // Equal start and destination titles are refused. The return leaves
                        // onActivityResult, so mEndPoint and tv_end keep their old values.
                        if (it.title == tv_start?.text) {
                            toastWarn("目的地与起点不能相同~")
                            return
                        }
                        mEndPoint = it.latLonPoint
                        tv_end?.apply {
                            text = selectPoiItem.title
                        }

                        // The branch follows the visible tab, not orderType. In drive mode all
                        // three tabs are deselected, so the special-car branch runs and needs
                        // start text, destination text, a helper phone and a start point before
                        // ConfirmTripsActivity opens.
                        if (tv_ask?.isSelected!!) {
                            handleIntentData()
                        } else if (tv_subscribe?.isSelected!!) {
                            handleIntentData()
                        } else if (tv_special_car?.isSelected!!) {
                            var startText = tv_start?.getTextStr()
                            if (startText.isNullOrEmpty()) return
                            var endText = tv_end?.getTextStr()
                            if (endText.isNullOrEmpty()) return
                            var askPhone = tv_ask_help?.getTextStr()
                            if (askPhone.isNullOrEmpty()) return
                            if (mStartPoint == null) return
                            startActivity<ConfirmTripsActivity>(
                                "start_point" to mStartPoint,
                                "end_point" to it.latLonPoint,
                                "start_place" to tv_start?.getTextStr(),
                                "end_place" to tv_end?.getTextStr(),
                                "ask_phone" to askPhone,
                                "subscribe_time" to subscribeTime,
                                "order_type" to orderType,
                                "car_type" to carType
                            )
                        } else {
                            mEndPoint = it.latLonPoint
                            handleIntentData()
                        }
                    }
                }
                // The chosen phone fills the helper row. The trip then proceeds at once if start
                // and destination are already set.
                103 -> {
                    address_phone = data?.getStringExtra("address_phone")
                    tv_ask_help?.apply {
                        text = address_phone
                    }
                    handleIntentData()
                }
                // The selected city sets the title and areaName. The camera is moved by a forward
                // geocode of the city name, and the city's open state is checked.
                1001 -> {
                    data?.run {
                        val selectCity = this.getStringExtra("select_city")
                        comm_title?.setTitle("谁叫随到·" + selectCity)
                        selectCity?.let {
                            areaName = it
                        }
                        setSelectCityLatLng(selectCity)
                        setCityConfig(selectCity)
                    }
                }
                else -> {

                }
            }
        }

    }

    /**
     * Opens ConfirmTripsActivity only when the fields for the current order type are complete;
     * otherwise it returns quietly. Type 0 needs start and destination text and a start point.
     * Type 1 also needs the helper phone and both points, and type 2 needs subscribeTime.
     */
    private fun handleIntentData() {
        when (orderType) {
            0 -> {
                var startText = tv_start?.getTextStr()
                if (startText.isNullOrEmpty()) return
                var endText = tv_end?.getTextStr()
                if (endText.isNullOrEmpty()) return
                mStartPoint ?: return
                startActivity<ConfirmTripsActivity>(
                    "start_point" to mStartPoint,
                    "end_point" to mEndPoint,
                    "start_place" to tv_start?.getTextStr(),
                    "end_place" to tv_end?.getTextStr(),
                    "order_type" to orderType,
                    "car_type" to carType
                )
            }
            1 -> {
                var startText = tv_start?.getTextStr()
                if (startText.isNullOrEmpty()) return
                var endText = tv_end?.getTextStr()
                if (endText.isNullOrEmpty()) return
                // The raw text is checked for emptiness, while the trimmed-style getTextStr value
                // is what gets sent.
                var askPhone = tv_ask_help?.text
                if (askPhone.isNullOrEmpty()) return
                mStartPoint ?: return
                mEndPoint ?: return
                startActivity<ConfirmTripsActivity>(
                    "start_point" to mStartPoint,
                    "end_point" to mEndPoint,
                    "start_place" to tv_start?.getTextStr(),
                    "end_place" to tv_end?.getTextStr(),
                    "ask_phone" to tv_ask_help?.getTextStr(),
                    "order_type" to orderType,
                    "car_type" to carType
                )
            }
            2 -> {
                var startText = tv_start?.getTextStr()
                if (startText.isNullOrEmpty()) return
                var endText = tv_end?.getTextStr()
                if (endText.isNullOrEmpty()) return
                if (subscribeTime.isNullOrEmpty()) return
                mStartPoint ?: return
                startActivity<ConfirmTripsActivity>(
                    "start_point" to mStartPoint,
                    "end_point" to mEndPoint,
                    "start_place" to tv_start?.getTextStr(),
                    "end_place" to tv_end?.getTextStr(),
                    "subscribe_time" to subscribeTime,
                    "order_type" to orderType,
                    "car_type" to carType
                )
            }
            3 -> {
                var startText = tv_start?.getTextStr()
                if (startText.isNullOrEmpty()) return
                var endText = tv_end?.getTextStr()
                if (endText.isNullOrEmpty()) return
                if (subscribeTime.isNullOrEmpty()) return
                if (mStartPoint != null) {
                    startActivity<ConfirmTripsActivity>(
                        "start_point" to mStartPoint,
                        "end_point" to mEndPoint,
                        "start_place" to tv_start?.getTextStr(),
                        "end_place" to tv_end?.getTextStr(),
                        "subscribe_time" to subscribeTime,
                        "order_type" to orderType,
                        "car_type" to carType
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * The listener is replaced on every call, so only the latest handler answers. It updates
     * title, areaName and city config but never tv_start, and uses the 谁叫代驾· title prefix.
     */
    private fun getGeocodeSearchDistrict(target: LatLng) {
        val regeocodeQuery = RegeocodeQuery(
            LatLonPoint(target.latitude, target.longitude), 300f,  // 范围
            GeocodeSearch.AMAP // 坐标类型
        )
        districtGeocodeSearch?.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {

                if (rCode == 1000) {
                    if (result != null) {
                        if (result.regeocodeAddress != null
                            && result.regeocodeAddress.formatAddress != null
                        ) {
                            val addressResult = result.regeocodeAddress
                            comm_title?.setTitle("谁叫代驾·" + addressResult.district)
                            areaName = addressResult.district
                            setCityConfig(addressResult.district)
                        } else {
                            toastError("位置信息获取失败~")
                        }
                    }
                } else {
                    toastError("位置信息获取失败~")
                }

            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}

        })
        districtGeocodeSearch?.getFromLocationAsyn(regeocodeQuery)
    }


    /**
     * Trip-screen outcomes: 1 clears the destination, -1 closes the drawer, 2 clears the
     * destination and recentres on the last fix. Any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: ConfirmTripsBean) {
        if (bean.status == 1) {
            tv_end?.text = ""
        } else if (bean.status == -1) {
            drawer_layout?.closeDrawer(Gravity.START)
        } else if (bean.status == 2) {
            tv_end?.text = ""
            refreshMineLocation()
        }
    }

    private fun setSelectCityLatLng(currentCity: String?) {
        // The city name is used as both the address and the city of the query. The answer arrives
        // in onGeocodeSearched.
        val query = GeocodeQuery(currentCity, currentCity)
        geocodeSearch?.getFromLocationNameAsyn(query)

    }

    var safeNoticeAsync: Deferred<SjsdPayload<List<SafeNoticeBean>>>? = null
    /**
     * True while the sign icon is at rest on screen, so onScroll may hide it. Cleared as the hide
     * animation starts and set again when the show animation ends.
     */
    var isAniHide = true
    /**
     * Set when the hide animation ends and cleared when the show animation starts.
     */
    var isAniShow = true
    var orderAgentAsync: Deferred<SjsdPayload<String>>? = null

    var guoQinActInfoAsync: Deferred<SjsdPayload<ActInfo>>? = null
    var redPacketAsync: Deferred<SjsdPayload<String>>? = null
    private var orderPushAsync: Deferred<PayloadResult>? = null
    private var pushJsonStr: String? = null

    /**
     * Slides the icon 50 dp right of its current offset over 500 ms, which is 150 px at density 3.
     * The shift is relative, so each run adds another 50 dp.
     */
    private fun startRedPacketHideAnimation() {
        isAniHide = false
        val translationX = iv_sign.translationX
        var objectAnimator = ObjectAnimator.ofFloat(
            iv_sign, "translationX", translationX, translationX + ScreenUtils.dip2px(this, 50f)
        )
        objectAnimator.duration = 500
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Marks the icon as hidden so a show animation can start.
                isAniShow = true
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        objectAnimator.start()
    }

    var servicePhoneAsync: Deferred<SjsdPayload<SerivePhoneBean>>? = null
    /**
     * Reverses the hide by sliding 50 dp left over 500 ms. At density 3 an offset of 150 px
     * returns to 0, and isAniHide is restored when it ends so the next scroll can hide it again.
     */
    fun startRedPacketShowAnimation() {
        isAniShow = false
        val translationX = iv_sign.translationX
        var objectAnimator = ObjectAnimator.ofFloat(
            iv_sign, "translationX", translationX, translationX - ScreenUtils.dip2px(this, 50f)
        )
        objectAnimator.duration = 500
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                isAniHide = true
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        objectAnimator.start()
    }

}
