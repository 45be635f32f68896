/*
 * Runs a sign-in reward page that shows the balance, the total sign-in amount and a five-slot row
 * of dated red packets, and lets the user invite friends through WeChat sharing. initData reads
 * the activityTips extra and starts the share-info request. onResume reloads the sign-in detail
 * every time the page comes to the foreground. Both requests start on GlobalScope with the Main
 * dispatcher, do the network await on IO and keep their Deferred in a field, so that cancelRequest
 * or a repeat call can cancel the pending one. Sharing stays inert until shareImgBean is filled,
 * and ShareSDK reports each share's outcome back to this class as a toast.
 */
package io.dcloud.H58D4092F.user

import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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
import io.dcloud.H58D4092F.util.CommDialogUtils
import io.dcloud.H58D4092F.util.DateUtil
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

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

/**
 * The class is its own PlatformActionListener, so each share method registers this as the listener
 * of the ShareSDK platform it uses.
 */
class UserSignActivity : BaseActivity(),PlatformActionListener {
    /**
     * Pending requests are kept here so that cancelRequest, or the next fetch of the same kind,
     * can cancel one that is still running. These fields are written on the IO dispatcher and read
     * on Main.
     */
    internal var shareImgAsync: Deferred<SjsdPayload<ShareImgBean>>? = null
    internal var signRedDetailAsync: Deferred<SjsdPayload<SignPageData>>? = null

    /**
     * This value comes from the "activityTips" intent extra. When it is null or empty, the
     * sign_bottom bar is hidden.
     */
    private var activityTips: String? = null
    /**
     * This stays null until the share-info request succeeds, and shareToWx does nothing while it
     * is null.
     */
    private var shareImgBean: ShareImgBean? = null
    private val ratio = 0.466f

    override fun setLayoutId(): Int = R.layout.activity_user_sign_new

    override fun cancelRequest() {
        shareImgAsync?.cancelByActive()
        signRedDetailAsync?.cancelByActive()
    }

    override fun initData() {
        // A comma is inserted after the fourth character, so "ABCDEFG" becomes "ABCD,EFG". Tips of
        // four characters or fewer, and split tips without "元", leave tv_invite_message as the
        // layout set it.
        activityTips = intent?.getStringExtra("activityTips")
        getShareImgAsync()
        val bottom = findViewById<LinearLayout>(R.id.sign_bottom)
        bottom?.setVisible(!activityTips.isNullOrEmpty())
        activityTips?.run {
            if (length <= 4) return@run
            val splitTips = "${substring(0, 4)},${substring(4, length)}"
            if (!splitTips.contains("元")) return@run
            fitInviteMessage(splitTips)
        }
        //轿车返现
        findViewById<TextView>(R.id.tv_cash_message)?.text = String.format(getString(R.string.car_message), Store.instance.getCashBackScale())

    }

    /**
     * 适配邀请说明
     */
    private fun fitInviteMessage(originTips: String) {
        findViewById<TextView>(R.id.tv_invite_message)?.text = originTips
    }

    /**
     * Refetching here refreshes the balance and packet row each time the user returns, for example
     * after WithdrawActivity.
     */
    override fun onResume() {
        super.onResume()
        getSignRedDetailAsync()
    }

    private fun getSignRedDetailAsync() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // The previous request is cancelled first, so an older response cannot arrive
                // after a newer one and overwrite the page.
                signRedDetailAsync?.cancelByActive()
                val payload = withContext(Dispatchers.IO) {
                    // If fastSjsdService is null, nothing is assigned and the payload is null.
                    // isOk then decides whether the page is updated.
                    signRedDetailAsync = SjsdApi.fastSjsdService?.getSignRedDetailAsync()
                    return@withContext signRedDetailAsync?.await()
                }

                if (payload.isOk()) {
                    setPageDetail(payload?.data)
                }

            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                // Other failures are shown as a toast. getErrorMessage receives a callback that
                // hands a token pair to mQuickLoginPresenter.quickLogin.
                toastError(getErrorMessage(e, tokenValidate = {
                    token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }).toString())
            }
        }
    }

    /**
     * 更新签到页面数据
     */
    @Throws(ParseException::class)
    internal fun setPageDetail(signPageData: SignPageData?) {
        // Null data leaves every view as it was.
        signPageData ?: return

        //余额
        findViewById<TextView>(R.id.tv_balance)?.text = "余额：${signPageData.balance}元"

        //总金额
        findViewById<TextView>(R.id.tv_amount)?.text = "总签到金：${signPageData.signRedPacketAmountTotal}元"


        val redPacketData = signPageData.redPacketData
        // With fewer than five entries, only the balance and total are updated and the packet row
        // keeps its previous content. Entries beyond index 4 match no branch and are ignored.
        if (redPacketData == null || redPacketData.size < 5) return

        for (index in redPacketData.indices) {
            val item = redPacketData[index]
            // Slots 0 and 1 show a date and an opened or unopened packet. Slot 2 shows only an
            // amount, and slots 3 and 4 show only a date. Only openStatus 1 shows the opened icon
            // and the amount; any other value, including a null item, shows the unopened icon and
            // hides the count.
            when (index) {
                0 -> {//日期1
                    // The formatting is delegated to DateUtil, which is why this method declares
                    // ParseException.
                    findViewById<TextView>(R.id.tv_date1)?.text = DateUtil.formatDateStringToString(item?.date)
                    //红包1
                    if (item?.openStatus == 1) {
                        findViewById<ImageView>(R.id.iv_rb1)?.setImageResource(R.drawable.icon_rb_get)
                        findViewById<TextView>(R.id.tv_count1)?.setVisible(true)
                        findViewById<TextView>(R.id.tv_count1)?.text = item?.redPacketAmount
                    } else {
                        findViewById<ImageView>(R.id.iv_rb1)?.setImageResource(R.drawable.icon_rb_unget)
                        findViewById<TextView>(R.id.tv_count1)?.setVisible(false)
                    }
                }
                1 -> {//日期2
                    findViewById<TextView>(R.id.tv_date2)?.text = DateUtil.formatDateStringToString(item?.date)
                    //红包2
                    if (item?.openStatus == 1) {
                        findViewById<ImageView>(R.id.iv_rb2)?.setImageResource(R.drawable.icon_rb_get)
                        findViewById<TextView>(R.id.tv_count2)?.setVisible(true)
                        findViewById<TextView>(R.id.tv_count2)?.text = item?.redPacketAmount
                    } else {
                        findViewById<ImageView>(R.id.iv_rb2)?.setImageResource(R.drawable.icon_rb_unget)
                        findViewById<TextView>(R.id.tv_count2)?.setVisible(false)
                    }
                }
                2 -> {//红包3
                    findViewById<TextView>(R.id.tv_count3)?.text = item?.redPacketAmount
                }
                3 -> {//日期4
                    findViewById<TextView>(R.id.tv_date4)?.text = DateUtil.formatDateStringToString(item?.date)
                }
                4 -> {//日期5
                    findViewById<TextView>(R.id.tv_date5)?.text = DateUtil.formatDateStringToString(item?.date)
                }
            }
        }
    }


    private fun getShareImgAsync() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                shareImgAsync?.cancelByActive()
                val payload = withContext(Dispatchers.IO) {
                    // The share info is requested for the area code currently held in Store.
                    shareImgAsync = SjsdApi.fastSjsdWebService?.getShareImgAsync(Store.instance.areaCode)
                    return@withContext shareImgAsync?.await()
                }

                if (payload.isOk()) {
                    setResultData(payload?.data)
                }

            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
                toastError(getErrorMessage(e, tokenValidate = {
                    token, accessToken ->
                    mQuickLoginPresenter.quickLogin(token, accessToken)
                }).toString())
            }
        }
    }

    /**
     * 保存分享信息
     */
    internal fun setResultData(data: ShareImgBean?) {
        shareImgBean = data
    }

    override fun bindListener() {
        findViewById<ImageView>(R.id.iv_back)?.clickWithTrigger {
            onBackPressed()
        }
        //提现
        findViewById<TextView>(R.id.tv_withdraw)?.clickWithTrigger {
            startActivity<WithdrawActivity>()
        }
        //立即邀请
        findViewById<TextView>(R.id.tv_invite)?.clickWithTrigger {
            shareToWx()
        }
        //Ta乘车
        findViewById<TextView>(R.id.tv_riding)?.clickWithTrigger {
            // This page closes first, then the tab-change event string is posted on the
            // BusProvider bus.
            finish()
            BusProvider.getInstance().post("changeTabToFastCar")
        }
        //Ta代驾
        findViewById<TextView>(R.id.tv_drive)?.clickWithTrigger {
            finish()
            BusProvider.getInstance().post("changeTabToDrive")
        }

    }

    fun shareToWx() {

        if (null == shareImgBean)
            return

        // The dialog takes three callbacks in this order: friend share, Moments link share, then
        // Moments image share.
        CommDialogUtils.instance.showShareDialog(this, {
            shareToWechatFriend()
        }, {
            shareToWechatMoments()
        }, {
            shareToWechatBill()
        })
    }

    /**
     * 分享给微信好友
     */
    private fun shareToWechatFriend() {
        val shareParams = Platform.ShareParams()
        shareParams.shareType = Platform.SHARE_WEBPAGE
        shareParams.title = shareImgBean?.share_title
        shareParams.text = shareImgBean?.share_info
        // The app logo is decoded from resources on every share and used as the link thumbnail.
        shareParams.imageData = BitmapFactory.decodeResource(resources, R.mipmap.logo)
        val user = Store.instance.user
        // For share_url "u", user id 7 and area code 100, the URL is
        // "u?passengerId=7&areaCode=100". A null user or id is written into the string as "null".
        shareParams.url = "${shareImgBean?.share_url}?passengerId=${user?.id}&areaCode=${Store.instance.areaCode}"

        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.platformActionListener = this
        wechat.share(shareParams)
    }

    /**
     * 分享到微信朋友圈
     */
    private fun shareToWechatMoments() {
        val shareParams = Platform.ShareParams()
        shareParams.shareType = Platform.SHARE_WEBPAGE

        shareParams.title = shareImgBean?.share_title
        shareParams.text = shareImgBean?.share_info

        // Moments link shares use icon_share_moments instead of the logo that friend shares use.
        shareParams.imageData = BitmapFactory.decodeResource(resources, R.drawable.icon_share_moments)
        val user = Store.instance.user
        shareParams.url = "${shareImgBean?.share_url}?passengerId=${user?.id}&areaCode=${Store.instance.areaCode}"

        val moments = ShareSDK.getPlatform(WechatMoments.NAME)
        moments.platformActionListener = this
        moments.share(shareParams)

    }

    /**
     * 分享活动图片到微信朋友圈
     */
    private fun shareToWechatBill() {
        val shareParams = Platform.ShareParams()
        // This is an image-only share to Moments built from a fixed image URL; it reads nothing
        // from shareImgBean. It is still reached only through shareToWx, which needs shareImgBean
        // to be set.
        shareParams.shareType = Platform.SHARE_IMAGE
        shareParams.imageUrl =
            "https://images.example/shareImg/active1.png"
        val imageCardShare = ShareSDK.getPlatform(WechatMoments.NAME)
        imageCardShare.platformActionListener = this
        imageCardShare.share(shareParams)
    }

    /**
     * All three share paths report here. The platform and action are ignored, so every success
     * shows the same toast.
     */
    override fun onComplete(platform: Platform?, action: Int, result: HashMap<String, Any>?) {
        toastSuccess("分享成功~")
    }

    /**
     * Any share failure shows one generic error toast, and the throwable is not used.
     */
    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        toastError( "分享失败~")
    }

    /**
     * A share the user cancels shows a warning toast instead of an error.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        toastWarn( "取消分享~")
    }
}
