/*
 * Declares the passenger app's HTTP API as a Retrofit interface, one method per relative endpoint,
 * covering login and SMS codes, user profile, orders and cancellation, payment and withdrawal,
 * coupons, sign-in red packets, common addresses and agent orders. Retrofit generates the
 * implementation, so every method returns a Deferred that a coroutine awaits, and the Retrofit
 * instance needs a call adapter that produces Deferred. Most responses come back wrapped in
 * SjsdPayload with a typed body, or as PayloadResult; the WeChat payment call yields a raw Gson
 * JsonObject instead. Form posts send @Field values, reads send @Query values, and the two
 * transfer calls take a prebuilt RequestBody.
 */
package io.dcloud.H58D4092F.net

import com.google.gson.JsonObject

import io.dcloud.H58D4092F.bean.ActInfo
import io.dcloud.H58D4092F.bean.AdInfo
import io.dcloud.H58D4092F.bean.CancelOrderReasonBean
import io.dcloud.H58D4092F.bean.CommonAddressBean
import io.dcloud.H58D4092F.bean.ConfigBean
import io.dcloud.H58D4092F.bean.CouponBean
import io.dcloud.H58D4092F.bean.CouponImgBean
import io.dcloud.H58D4092F.bean.OrderAgentInfo
import io.dcloud.H58D4092F.bean.OrderAppraiseBean
import io.dcloud.H58D4092F.bean.OrderInfoBean
import io.dcloud.H58D4092F.bean.QueryChargeBean
import io.dcloud.H58D4092F.bean.RidingCoin
import io.dcloud.H58D4092F.bean.SafeNoticeBean
import io.dcloud.H58D4092F.bean.SerivePhoneBean
import io.dcloud.H58D4092F.bean.ShareImgBean
import io.dcloud.H58D4092F.bean.SignPageData
import io.dcloud.H58D4092F.bean.UserBean
import io.dcloud.H58D4092F.bean.VersionBean
import io.dcloud.H58D4092F.bean.WalletBeanData
import io.dcloud.H5B788FC4.bean.PayloadResult
import io.dcloud.H5B788FC4.bean.SjsdPayload

import java.util.HashMap

import kotlinx.coroutines.Deferred

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SjsdService {

    /** 登录 */
    @POST("mobile/login")
    @FormUrlEncoded
    fun loginAsync(
        @Field("account") account: String,
        @Field("smsCode") smsCode: String,
        @Field("clientId") clientId: Int = 0,
        @Field("passengerId") passengerId:String?=null,
        @Field("marketId") markedId:String?=null,
        @Field("areaCode") areaCode:String?=null
    ): Deferred<SjsdPayload<String>>

    /** 快速登录 */
    @POST("fast/login")
    @FormUrlEncoded
    fun onePassloginAsync(
        @Field("token") token: String,
        @Field("accessToken") accessToken: String,
        @Field("clientId") clientId: Int = 0,
        @Field("passengerId") passengerId:String?=null,
        @Field("marketId") markedId:String?=null,
        @Field("areaCode") areaCode:String?=null
    ): Deferred<SjsdPayload<String>>

    /** 获取验证码 */
    @POST("sms/sendCode")
    @FormUrlEncoded
    fun getSmsCodeAsync(@Field("mobile") mobile: String): Deferred<SjsdPayload<String>>

    /** 确认短信 */
    @POST("push/confirm")
    fun confirmSmsAsync(): Deferred<PayloadResult>

    /** 登出 */
    @POST("logout")
    fun loginoutAsync(): Deferred<PayloadResult>

    /** 获取用户信息 */
    @GET("user/info")
    fun getUserInfoAsync(): Deferred<SjsdPayload<UserBean>>

    /** 设置用户生日 */
    @POST("user/update")
    @FormUrlEncoded
    fun setUserBirthdayAsync(@Field("birthday") birthday: String): Deferred<PayloadResult>

    /** 获取支付宝打车支付信息 */
    @POST("aliPay/appPay")
    @FormUrlEncoded
    fun getZfbPayInfoAsync(
        @Field("orderId") orderId: String?,
        @Field("userCouponId") userCouponId: String? = null
    ): Deferred<SjsdPayload<String>>

    /** 获取微信打车支付信息 */
    @POST("wxPay/appPay")
    @FormUrlEncoded
    fun getWxPayInfoAsync(
        @Field("orderId") orderId: String?,
        @Field("userCouponId") userCouponId: String? = null
    ): Deferred<JsonObject>

    /** 查询是否有进行中订单 */
    @GET("order/runtime")
    fun getOrderRuntimeAsync(): Deferred<SjsdPayload<OrderInfoBean>>

    /** 获取订单 */
    @GET("order/info")
    fun getOrderInfoAsync(@Query("orderId") orderId: String?): Deferred<SjsdPayload<OrderInfoBean>>


    /** 查询订单信息关联于司机信息 */
    @GET("order/getDriverOrder")
    fun getDriverOrder(@Query("orderId") orderId: String?):Deferred<SjsdPayload<String>>

    /** 获取订单列表 */
    @GET("order/list")
    fun getOrderListAsync(
        @Query("pageNum") pageNum: Int,
        @Query("startTime") startTime: String? = null,
        @Query("endTime") stopTime: String? = null
    ): Deferred<SjsdPayload<List<OrderInfoBean>>>

    /** 发布订单 */
    @POST("order/publish")
    @FormUrlEncoded
    fun orderPublishAsync(@FieldMap map: HashMap<String, Any>): Deferred<SjsdPayload<String>>

    /** 取消订单 */
    @POST("order/cancel")
    @FormUrlEncoded
    fun orderCancelAsync(
        @Field("orderId") orderId: String?,
        @Field("reasonType") resonType: Int?,
        @Field("reasonText") reasonText: String?
    ): Deferred<PayloadResult>

    /** 取消代驾订单 */
    @POST("order/cancelOrderDrivingAgent")
    @FormUrlEncoded
    fun orderCancelOrderDrivingAgent(@Field("id") id: String? = null): Deferred<SjsdPayload<String>>

    /** 查询取消原因列表 */
    @GET("getReason")
    fun getCancelOrderReasonAsync(@Query("type") type: Int? = null): Deferred<SjsdPayload<List<CancelOrderReasonBean>>>

    /** 查询支持的城市列表 */
    @GET("region/cityList")
    fun getCityListAsync(): Deferred<SjsdPayload<JsonObject>>

    /** 查询计费信息 */
    @GET("queryCharge")
    fun getQueryChargeAsync(
        @Query("areaCode") areaCode: String? = null
    ): Deferred<SjsdPayload<QueryChargeBean>>

    /** 查询平台配置信息 */
    @POST("querySettingForApp")
    @FormUrlEncoded
    fun querySettingForAppAsync(
        @Field("areaCode") areaCode: String? = null
    ): Deferred<SjsdPayload<ConfigBean>>

    /** 获取订单未来实时计价 */
    @POST("calculateMoney")
    @FormUrlEncoded
    fun getOrderFuturePricesAsync(
        @Field("kmStr") kmStr: String?,
        @Field("areaCode") areaCode: String? = null
    ): Deferred<SjsdPayload<String>>

    /** 提取到微信 */
    @POST("wxPay/transfer")
    fun withdrawToWxAsync(@Body params: RequestBody): Deferred<PayloadResult>

    /** 提取到支付宝 */
    @POST("aliPay/transfer")
    fun withdrawToZfbAsync(@Body params: RequestBody): Deferred<PayloadResult>

    /** 钱包明细 */
    @GET("amountDetail/list")
    fun getAmountDetailDataAsync(
        @Query("pageNum") page: Int,
        @Query("startTime") startTime: String? = null,
        @Query("endTime") endTime: String? = null
    ): Deferred<SjsdPayload<WalletBeanData>>

    /** 绑定用户账号 */
    @POST("withdrawalPassenger/bindAccount")
    @FormUrlEncoded
    fun bindWithdrawAccountAsync(
        @Field("alipay") alipay: String? = null,
        @Field("wechat") wechat: String? = null
    ): Deferred<PayloadResult>

    /** 评价订单 */
    @POST("comment/save")
    @FormUrlEncoded
    fun appraiseOrderAsync(
        @Field("orderId") orderId: String?,
        @Field("star") star: Int?,
        @Field("content") content: String? = null,
        @Field("evaluate") evaluate: Int?
    ): Deferred<PayloadResult>

    /** 查询订单评价 */
    @GET("comment/info")
    fun getOrderAppraiseAsync(@Query("orderId") orderId: String?): Deferred<SjsdPayload<OrderAppraiseBean>>

    /** 获取下单倒计时 */
    @POST("countDown/forType")
    @FormUrlEncoded
    fun getCountDownConfigAsync(
        @Field("type") type: Int,
        @Field("areaCode") areaCode: String? = null,
        @Field("orderId") orderId: String? = null
    ): Deferred<SjsdPayload<String>>

    /** 查询各banner广告 */
    @GET("getAppPic")
    fun getAdConfigInfoAsync(): Deferred<SjsdPayload<AdInfo>>

    /** 查询优惠券列表 */
    @GET("coupon/list")
    fun getCouponListAsync(
        @Query("pageNum") pageNum: Int,
        @Query("useStatus") useStatus: Int? = 0,
        @Query("orderId") orderId: String? = null
    ): Deferred<SjsdPayload<List<CouponBean>>>

    /** 查询优惠券图 */
    @GET("coupon/showCouponImg")
    fun showCpuponImgAsync(
        @Query("type") type: Int? = null,
        @Query("areaCode") areaCode: String? = null
    ): Deferred<SjsdPayload<CouponImgBean>>

    /** 查询优惠券红点图 */
    @GET("coupon/showCouponImg")
    fun showRedPointAsync(
        @Query("type") type: Int? = null,
        @Query("areaCode") areaCode: String? = null
    ): Deferred<SjsdPayload<CouponImgBean>>

    /** 更新优惠券是否弹框 */
    @GET("coupon/updateCouponStatus")
    fun updateCouponStatusAsync(): Deferred<PayloadResult>

    /** 更新app版本 */
    @GET("getApp")
    fun updateAppVersionAsync(
        @Query("type") type: Int?,
        @Query("os") os: Int?
    ): Deferred<SjsdPayload<VersionBean>>

    /** 查询国庆活动信息 */
    @GET("order/getGuoQinActInfo")
    fun getGuoQinActInfo(): Deferred<SjsdPayload<ActInfo>>

    /** 取得骑手币信息 */
    @GET("order/cashBackAndSwitch")
    fun getRidingCoinAsync(
        @Query("amount") amount: String?,
        @Query("areaCode") areaCode: String
    ): Deferred<SjsdPayload<RidingCoin>>

    /** 查询用户安全须知 */
    @GET("passengerNotice")
    fun getPassengerNoticeAsync(
        @Query("areaCode") areaCode: String?,
        @Query("type") type: String?
    ): Deferred<SjsdPayload<List<SafeNoticeBean>>>

    /** 查询服务电话 */
    @GET("serviceTel")
    fun getServicePhoneAsync(
        @Query("areaCode") areaCode: String? = null
    ): Deferred<SjsdPayload<SerivePhoneBean>>

    /** 获取红包 */
    @GET("redPacket/sign")
    fun getRedPacketAsync(
        @Query("areaCode") areaCode: String
    ): Deferred<SjsdPayload<String>>

    /** 获取分享图 */
    @GET("getShareInfo")
    fun getShareImgAsync(
        @Query("areaCode") areaCode: String? = null
    ): Deferred<SjsdPayload<ShareImgBean>>

    /** 获取签到信息 */
    @GET("redPacket/signPageData")
    fun getSignRedDetailAsync(): Deferred<SjsdPayload<SignPageData>>

    /** 关闭签到红包 */
    @POST("redPacket/close")
    fun redPacketCloseAsync(): Deferred<SjsdPayload<String>>

    /** 开启签到红包 */
    @POST("redPacket/open")
    fun redPacketOpenAsync(): Deferred<SjsdPayload<String>>

    /** 查询常用地址列表 */
    @GET("commonAddress/list")
    fun getCommonAddressAsync(): Deferred<SjsdPayload<List<CommonAddressBean>>>

    /** 修改常用地址 */
    @POST("commonAddress/update")
    @FormUrlEncoded
    fun updateCommonAddressAsync(
        @Field("longitude") log: String,
        @Field("latitude") lat: String,
        @Field("place") place: String?,
        @Field("type") type: Int,
        @Field("id") id: String?,
        @Field("passenger_id") passengerId:String?
    ): Deferred<PayloadResult>

    /** 添加常用地址 */
    @POST("commonAddress/save")
    @FormUrlEncoded
    fun setCommonAddressAsync(
        @Field("longitude") log: String,
        @Field("latitude") lat: String,
        @Field("place") place: String?,
        @Field("type") type: Int
    ): Deferred<PayloadResult>

    /** 删除常用地址 */
    @POST("commonAddress/delete")
    @FormUrlEncoded
    fun deleteCommonAddressAsync(@Field("addressId") addressId: String?): Deferred<PayloadResult>

    /** 查询订单代理信息 */
    @GET("order/agentInfo")
    fun orderAgentInfo():Deferred<SjsdPayload<List<OrderAgentInfo>>>

    /** 查询订单代理信息明细 */
    @GET("order/agentDetail")
    fun orderAgentDetail():Deferred<SjsdPayload<List<OrderAgentInfo>>>

    /** 发布订单代理 */
    @POST("order/agent")
    @FormUrlEncoded
    fun orderAgent(
        @Field("phone") phone:String?=null,
        @Field("passengerPhone") passengerPhone:String?=null,
        @Field("startPlace") startPlace:String?=null,
        @Field("endPlace") endPlace:String?=null,
        @Field("areaCode") areaCode:String?=null,
        @Field("longitude") longitude:String?=null,
        @Field("latitude") latitude:String?=null
    ):Deferred<SjsdPayload<String>>
}
