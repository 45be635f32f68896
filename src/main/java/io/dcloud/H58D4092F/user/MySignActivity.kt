/*
 * Shows the user's sign-in red packet page. On each resume it loads the sign detail and fills the
 * balance, the total amount and a five-day strip. When today's packet is still unopened, it
 * requests that packet and then reloads the detail. A toggle turns sign-in reminders on or off
 * through two requests, and the icon is rolled back when a request fails. Share data fetched at
 * start feeds a dialog with three WeChat share targets, and ShareSDK reports each outcome back to
 * this activity. Every request keeps its Deferred in a field, so a repeat call or cancelRequest
 * can cancel the earlier one.
 */
package io.dcloud.H58D4092F.user

import android.content.ComponentName
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.bean.ShareImgBean
import io.dcloud.H58D4092F.bean.SignPageData
import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.setting.NormalWebActivity
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.DateUtil
import io.dcloud.H58D4092F.util.PackageUtil
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.clickWithTrigger
import io.dcloud.H58D4092F.util.getErrorMessage
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.setVisible
import io.dcloud.H58D4092F.util.toastError
import io.dcloud.H58D4092F.util.toastSuccess
import io.dcloud.H58D4092F.util.toastWarn
import io.dcloud.H58D4092F.webservice.BusProvider
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.text.ParseException
import java.util.HashMap
import java.util.concurrent.CancellationException

import kotlinx.android.synthetic.main.activity_my_sign.*
import kotlinx.android.synthetic.main.layout_sign_bottom_new.*
import kotlinx.android.synthetic.main.layout_sign_red.*
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

/**
 * Implements PlatformActionListener so the three share methods can register this activity and get
 * the share result back as a toast.
 */
class MySignActivity : BaseActivity(), PlatformActionListener{
    private val ratio = 0.466f

    /**
     * Passes each stored request handle that is set to cancelByActive; fields still null, because
     * their request never ran, are skipped.
     */
    override fun cancelRequest() {
        shareImgAsync?.let { it.cancelByActive() }
        signRedDetailAsync?.let { it.cancelByActive() }
        redPacketAsync?.let { it.cancelByActive() }
        switchCloseAsync?.let { it.cancelByActive() }
        switchOpenAsync?.let { it.cancelByActive() }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_my_sign
    }

    override fun initData() {
        comm_title?.setTitleColor(R.color.white)
        comm_title?.setRootBackground(R.color.transparent)
        // Share data is fetched here; a share before it arrives, or after this fetch failed,
        // fetches it again and opens the share dialog once it is there.
        getShareImgAsync()
        // The reminder toggle starts from the stored user's redPacketNotify flag; with no stored
        // user it starts closed.
        val user = Store.getInstance().user
        if (user != null && user.redPacketNotify) {
            iv_switch.setImageResource(R.drawable.img_switch_open)
            switch = true
        } else {
            iv_switch.setImageResource(R.drawable.img_switch_close)
            switch = false
        }
    }

    private fun fitInviteMessage(originTips: String) {
        tv_invite_message?.let {
            it.text = originTips
        }
    }

    /**
     * Requests today's packet for the stored area code. On an ok response the returned data goes
     * into tv_count3, and the detail is reloaded so the strip shows the new open status. Otherwise
     * the server message is shown as a warning. Cancellation is only printed; any other error
     * becomes an error toast, and getErrorMessage is handed a callback that runs quick login with
     * the token pair.
     */
    private fun getRedPacketAsync() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Cancels the previous packet request first so that only the latest one writes to
                // the views.
                redPacketAsync?.let { it.cancelByActive() }
                val response = withContext(context = Dispatchers.IO) {
                    // The handle is stored before awaiting so cancelRequest can reach it while it
                    // runs; if the service getter gives null, the handle and the response are both
                    // null.
                    redPacketAsync = SjsdApi.getFastSjsdService()?.getRedPacketAsync(Store.getInstance().areaCode)
                    redPacketAsync?.await()
                }
                if (response.isOk()) {
                    tv_count3?.let { it.text = response?.data.toString() }
                    getSignRedDetailAsync()
                } else {
                    response?.msg?.let { it.toastWarn() }
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString().toastError()
            }
        }
    }

    /**
     * Refreshes the page every time it comes back to the front, for example after returning from
     * the wallet screen.
     */
    override fun onResume() {
        super.onResume()
        getSignRedDetailAsync()
    }

    /**
     * Unlike the packet request, a non-ok response here is dropped silently and the views keep
     * their previous values.
     */
    fun getSignRedDetailAsync() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                signRedDetailAsync?.let { it.cancelByActive() }
                val response = withContext(context = Dispatchers.IO) {
                    signRedDetailAsync = SjsdApi.getFastSjsdService()?.getSignRedDetailAsync()
                    signRedDetailAsync?.await()
                }
                if (response.isOk()) {
                    setPageDetail(response?.data)
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString().toastError()
            }
        }
    }

    @Throws(ParseException::class)
    fun setPageDetail(signPageData: SignPageData?) {
        if (signPageData != null) {
            tv_balance?.let { it.text = signPageData.balance.toString() + "元" }
            tv_amount?.let { it.text = signPageData.signRedPacketAmountTotal.toString() + "元" }
            val redPacketDatas = signPageData.redPacketData
            // With fewer than five entries the whole strip is left untouched; entries beyond index
            // 4 match no branch and are ignored.
            if (redPacketDatas != null && !redPacketDatas.isEmpty() && redPacketDatas.size >= 5) {
                for (i in redPacketDatas.indices) {
                    val data = redPacketDatas[i]
                    when (i) {
                        0 -> {
                            tv_date1?.let { it.text = DateUtil.formatDateStringToString(data?.date) }
                            // Any status other than 1 counts as missed, including a null entry:
                            // grey icon, hidden amount and the "失效" label.
                            if (data?.openStatus != 1) {
                                iv_rb1?.let { it.setImageResource(R.drawable.icon_rb_unget) }
                                tv_count1?.let { it.setVisible(false) }
                                tv_1?.let { it.text = "失效" }
                            } else {
                                iv_rb1?.let { it.setImageResource(R.drawable.icon_rb_get) }
                                tv_count1?.let { it.setVisible(true) }
                                tv_count1?.let { it.text = data?.redPacketAmount }
                                tv_1?.let { it.text = "已签" }
                            }
                        }
                        1 -> {
                            tv_date2?.let { it.text = DateUtil.formatDateStringToString(data?.date) }
                            if (data?.openStatus != 1) {
                                iv_rb2?.let { it.setImageResource(R.drawable.icon_rb_unget) }
                                tv_count2?.let { it.setVisible(false) }
                                tv_2?.let { it.text = "失效" }
                            } else {
                                iv_rb2?.let { it.setImageResource(R.drawable.icon_rb_get) }
                                tv_count2?.let { it.setVisible(true) }
                                tv_count2?.let { it.text = data?.redPacketAmount }
                                tv_2?.let { it.text = "已签" }
                            }
                        }
                        2 -> {
                            // Today's cell shows a fixed label instead of a formatted date.
                            tv_date3?.let { it.text = "今天" }
                            tv_count3?.let { it.text = data?.redPacketAmount }
                            // Only a status of exactly 0 starts the packet request; a null entry
                            // or any other value leaves today's cell as it is. The request reloads
                            // this detail on success, so this check runs again with the new
                            // status.
                            if (data?.openStatus == 0) {
                                getRedPacketAsync()
                            }
                        }
                        3 -> tv_date4?.let { it.text = DateUtil.formatDateStringToString(data?.date) }
                        4 -> tv_date5?.let { it.text = DateUtil.formatDateStringToString(data?.date) }
                    }
                }
            }
        }
    }

    override fun bindListener() {
        // lay_share uses a plain click listener while tv_invite goes through clickWithTrigger;
        // both lead to the same share flow.
        lay_share?.setOnClickListener {
            shareToWx()
        }
        lay_tixian?.clickWithTrigger { startActivity<UserWalletActivity>() }
        tv_invite?.let{
            it.clickWithTrigger {
                shareToWx()
            }
        }
        tv_riding?.let { it.clickWithTrigger {
            // The page closes first, then a bus event names the tab that another screen is meant
            // to switch to.
            finish()
            BusProvider.getInstance().post("changeTabToFastCar")
        } }
        tv_drive?.let { it.clickWithTrigger {
            finish()
            BusProvider.getInstance().post("changeTabToDrive")
        } }
            // The icon and flag change before the request is sent. A failed request shows an error
            // toast and turns them back.
            iv_switch?.setOnClickListener {
                if (!switch) {
                    iv_switch.setImageResource(R.drawable.img_switch_open)
                    switch = true
                    switchOpen()
                } else {
                    iv_switch.setImageResource(R.drawable.img_switch_close)
                    switch = false
                    switchClose()
                }
            }

        lay_jump?.setOnClickListener {
            // If the passenger app package is installed, its splash activity is started through an
            // explicit component; otherwise a web page for downloading it opens in
            // NormalWebActivity with a title and a URL extra.
            if (PackageUtil.isAvilible(this@MySignActivity, "com.sjsd.driving.passenger")) {
                var intent = Intent(Intent.ACTION_MAIN);
                var cn = ComponentName( "com.sjsd.driving.passenger",  "com.sjsd.driving.passenger.SplashActivity");
                intent.component = cn;
                this@MySignActivity.startActivity(intent)
            } else {
                startActivity<NormalWebActivity>("web_title" to "下载", "web_url" to "https://www.download-site.example/downj.html")
            }
        }

    }

    /**
     * On an ok response a toast confirms the reminder is off. A non-ok response or an error puts
     * the icon and flag back to open. A cancelled request leaves the flipped state as it is.
     */
    private fun switchClose() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                switchCloseAsync?.let { it.cancelByActive() }
                val response = withContext(context = Dispatchers.IO) {
                    switchCloseAsync = SjsdApi.getFastSjsdService()?.redPacketCloseAsync()
                    switchCloseAsync?.await()
                }
                if (response.isOk()) {
                    Toast.makeText(this@MySignActivity, "关闭签到提醒", Toast.LENGTH_LONG).show()
                } else {
                    iv_switch?.setImageResource(R.drawable.img_switch_open)
                    switch = true
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                iv_switch?.setImageResource(R.drawable.img_switch_open)
                switch = true
                e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString().toastError()
            }
        }
    }

    /**
     * Cached share data; it stays null until a share fetch returns an ok response with data.
     */
    private var shareImgBean: ShareImgBean? = null
    /**
     * The optional callback runs only after an ok response that left shareImgBean non-null. This
     * keeps shareToWx from calling itself again when the server answers ok but without data.
     */
    private fun getShareImgAsync(then: (() -> Unit)? = null) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                shareImgAsync?.let { it.cancelByActive() }
                val response = withContext(context = Dispatchers.IO) {
                    // Share data comes from the web service getter, not from the service used by
                    // the other requests, and is keyed by the stored area code.
                    shareImgAsync = SjsdApi.getFastSjsdWebService()?.getShareImgAsync(Store.getInstance().areaCode)
                    shareImgAsync?.await()
                }
                if (response.isOk()) {
                    setResultData(response?.data)
                    if (shareImgBean != null) then?.invoke()
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString().toastError()
            }
        }
    }

    /**
     * Overwrites the cache, so a null data field clears previously fetched share data.
     */
    fun setResultData(data: ShareImgBean?) {
        shareImgBean = data
    }

    /**
     * Each handle is kept so that the next call of the same request, and cancelRequest, can cancel
     * it.
     */
    private var switchOpenAsync: Deferred<SjsdPayload<String>>? = null
    private var switchCloseAsync: Deferred<SjsdPayload<String>>? = null
    private var redPacketAsync: Deferred<SjsdPayload<String>>? = null
    private var signRedDetailAsync: Deferred<SjsdPayload<SignPageData>>? = null
    private var shareImgAsync: Deferred<SjsdPayload<ShareImgBean>>? = null
    /**
     * Mirrors the toggle icon: true while the open image is shown. The click handler flips it
     * before the request, and the request handlers reset it on failure.
     */
    private var switch = false

    /**
     * Mirror of switchClose: a confirming toast on success, and on a non-ok response or an error
     * the icon and flag go back to closed.
     */
    private fun switchOpen() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                switchOpenAsync?.let { it.cancelByActive() }
                val response = withContext(context = Dispatchers.IO) {
                    switchOpenAsync = SjsdApi.getFastSjsdService()?.redPacketOpenAsync()
                    switchOpenAsync?.await()
                }
                if (response.isOk()) {
                    Toast.makeText(this@MySignActivity, "开启签到提醒", Toast.LENGTH_LONG).show()
                } else {
                    iv_switch?.setImageResource(R.drawable.img_switch_close)
                    switch = false
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                iv_switch?.setImageResource(R.drawable.img_switch_close)
                switch = false
                e.getErrorMessage { token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }.toString().toastError()
            }
        }
    }

    /**
     * Without cached data it fetches the data and re-enters once the data is there; if the fetch
     * fails, no dialog opens. The dialog's three callbacks share a link to friends, a link to
     * Moments, or a fixed image to Moments.
     */
    fun shareToWx(){
        if (shareImgBean == null) return getShareImgAsync { shareToWx() }
        CommDialogUtils.getInstance().showShareDialog(this,
                {
                    shareToWechatFriend()
                },
                {
                    shareToWechatMoments()
                },{
                    shareToWechatBill()
                })
    }

    /**
     * Shares a web page card to a WeChat friend, with the app logo decoded as the thumbnail
     * bitmap. Title and text come from the cached share data.
     */
    private fun shareToWechatFriend() {
        val params = Platform.ShareParams()
        params.shareType = Platform.SHARE_WEBPAGE
        params.title = shareImgBean?.share_title
        params.text = shareImgBean?.share_info
        params.imageData = BitmapFactory.decodeResource(this@MySignActivity.getResources(), R.mipmap.logo);
        // Appends the query with "?", which only works if share_url has no query yet. Example:
        // share_url ".../invite", user id 42 and area code 0571 give
        // ".../invite?passengerId=42&region=0571".
        params.url = "${shareImgBean?.share_url}?passengerId=${Store.getInstance().user?.id}&region=${Store.getInstance().areaCode}"
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.setPlatformActionListener(this)
        wechat.share(params)
    }

    /**
     * Same web page card as the friend share, but with a Moments-specific icon and posted to
     * WechatMoments.
     */
    private fun shareToWechatMoments() {
        val params = Platform.ShareParams()
        params.shareType = Platform.SHARE_WEBPAGE
        params.title = shareImgBean?.share_title
        params.text = shareImgBean?.share_info
        params.imageData = BitmapFactory.decodeResource(this@MySignActivity.getResources(), R.drawable.icon_share_moments);
        params.url = "${shareImgBean?.share_url}?passengerId=${Store.getInstance().user?.id}&region=${Store.getInstance().areaCode}"

        val wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME)
        wechatMoments.setPlatformActionListener(this)
        wechatMoments.share(params)
    }

    /**
     * Shares only an image loaded from a fixed URL to Moments, with no title, text or link. It
     * does not read shareImgBean, yet it can only be reached once the dialog has opened, and that
     * needs the cached data.
     */
    private fun shareToWechatBill() {
        val params = Platform.ShareParams()
        params.shareType = Platform.SHARE_IMAGE
        params.imageUrl = "https://share-assets.example/shareImg/active1.png"
        val wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME)
        wechatMoments.setPlatformActionListener(this)
        wechatMoments.share(params)
    }

    /**
     * Shows the same success toast whatever platform or action is reported.
     */
    override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
        "分享成功~".toastSuccess()
    }

    /**
     * Called when the user backs out of the share; a warning toast is shown.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        "取消分享~".toastWarn()
    }

    /**
     * The throwable is not inspected; every share failure shows the same error toast.
     */
    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        "分享失败~".toastError()
    }
}
