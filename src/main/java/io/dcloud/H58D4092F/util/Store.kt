/*
 * Keeps the signed-in user, token, saved addresses, server config and many small flags or lists in
 * one singleton, each held in a property delegated to Preference under its own key. Objects and
 * lists go in as JSON strings written by the shared GSON and are parsed back on every read. The
 * exceptions are the user and config objects, which are cached in memory after the first
 * successful parse. Reads that would throw are caught and fall back to a fixed default or null.
 * The user, token and settings can be cleared on their own; saving one does not touch the others.
 */
package io.dcloud.H58D4092F.util

import android.text.TextUtils
import com.amap.api.services.core.PoiItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.dcloud.H58D4092F.base.Preference
import io.dcloud.H58D4092F.bean.ConfigBean
import io.dcloud.H58D4092F.bean.OrderAgentInfo
import io.dcloud.H58D4092F.bean.SafeNoticeBean
import io.dcloud.H58D4092F.bean.UserBean
import java.util.concurrent.CancellationException
import kotlin.LazyThreadSafetyMode

/**
 * Only created through the companion's lazy instance, so every caller shares the same cache and
 * delegates.
 */
class Store private constructor() {

    /**
     * In-memory copy of the user; null means either not parsed yet or nothing stored.
     */
    private var _user: UserBean? = null

    /**
     * Parses the stored JSON only while the cache is empty, so later writes to spUser that bypass
     * this setter are not seen until the cache is cleared.
     */
    var user: UserBean?
        get() {
            try {
                if (_user == null) {
                    if (!TextUtils.isEmpty(jsonUser)) {
                        _user = GSON.fromJson<UserBean>(jsonUser, object : TypeToken<UserBean>() {

                        }.type)
                    }
                }
            } catch (e: Exception) {
                // A failed parse leaves _user null, so this call returns null and the next read
                // tries the parse again.
                e.printStackTrace()
            }

            return _user
        }
        set(user) {
            _user = user
            // Assigning null only empties the cache; the stored JSON stays and the next read
            // parses it back, so logging out needs clearUser.
            if (user != null) {
                spUser=GSON.toJson(user)
            }
        }

    //清除用户信息
    fun clearUser() {
        // Both steps are needed: clearing only the cache would let the getter reload the old user
        // from spUser.
        _user = null
        spUser = ""
    }


    //登陆后用户信息保存
    private var spUser: String by Preference(UserBean::class.java.simpleName, "")
    private val jsonUser: String
        get() = spUser

    //家地址
    fun setHomeAddress(poiItem: PoiItem?) {
        // Gson writes a null PoiItem as the text "null", which parses back to null, so homeAddress
        // then returns null.
        spHomeAddress=GSON.toJson(poiItem)
    }

    val homeAddress: PoiItem?
        get() {
            try {
                // An empty string means nothing was saved or cleanHomeAddress ran; no parse is
                // tried.
                if (spHomeAddress.isNotEmpty()) {
                    return GSON.fromJson(spHomeAddress, object : TypeToken<PoiItem>() {

                    }.type)
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Reached when nothing is stored or parsing failed.
            return null
        }

    private var spHomeAddress: String by Preference("home_address", "")

    fun cleanHomeAddress() {
        spHomeAddress = ""
    }

    //公司地址
    fun setCompanyAddress(poiItem: PoiItem?) {

        spCompanyAddress = GSON.toJson(poiItem)
    }

    val companyAddress: PoiItem?
        get() {
            try {
                // Same rules as homeAddress, under its own key company_address.
                if (spCompanyAddress.length > 0) {
                    return GSON.fromJson(spCompanyAddress, object : TypeToken<PoiItem>() {

                    }.type)
                }
            } catch (e: CancellationException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            return null
        }

    private var spCompanyAddress: String by Preference("company_address", "")

    fun cleanCompanyAddress() {
        spCompanyAddress = ""
    }

    /**
     * 用户是否登录
     *
     * @return true 登录 false 未登录
     */
    fun checkLogin(): Boolean {
        // Needs both parts: an account of "abc" with token "" gives false, and so does a token
        // with no cached or stored user.
        return !(user?.account).isNullOrEmpty() && token.isNotEmpty()
    }

    fun saveToken(token: String) {
        spToken=token
    }

    /**
     * Returns the stored token, or "" if the read throws.
     */
    val token: String get() {
        try {
            return spToken
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return ""
    }

    fun clearToken() {
        spToken = ""
    }

    private var spToken: String by Preference("user_token", "")

    fun saveOftenPhone(phone: String) {
        spPhone=phone
    }

    val oftenPhone: String get() {
        var phone = ""
        try {
            phone = spPhone
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return phone
    }

    private var spPhone: String by Preference("often_phone", "")

    fun saveWaitDuration(duration: Int) {
        spDuration=duration
    }

    fun getWaitDuration(): Int {
        // 5 * 60 = 300 is returned only if the read throws; the delegate's own default is also
        // 300.
        var waitDuration = 5 * 60
        try {
            waitDuration = spDuration
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return waitDuration
    }

    private var spDuration: Int by Preference("wait_duration", 5 * 60)

    fun setFirstStart(isFirstStart: Boolean) {
        spFirst=isFirstStart
    }

    fun isFirstStart(): Boolean {
        // Defaults to true, so a fresh install counts as a first start until setFirstStart(false)
        // is called.
        var isFirst = true
        try {
            isFirst = spFirst
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return isFirst
    }

    fun setFirstGuide(isFirstGuide: Boolean) {
        spFirstGuide=isFirstGuide
    }

    fun isFirstGuide(): Boolean {
        var isFirst = true
        try {
            isFirst = spFirstGuide
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return isFirst
    }

    private var spFirst: Boolean by Preference("first_start", true)
    private var spFirstGuide: Boolean by Preference("first_guide", true)

    fun saveCancelOrderReason(data: List<String>) {
        spReason=GSON.toJson(data)
    }

    fun getCancelOrderReason(): List<String>? {
        try {
            // An empty string means no list was saved; null is returned rather than an empty list.
            if (jsonReasons.isNotEmpty()) {
                return GSON.fromJson(jsonReasons, object : TypeToken<List<String>>() {

                }.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private var spReason: String by Preference("cancel_reason", "")
    private val jsonReasons: String
        get() = spReason

    fun saveNoticeSafe(data: List<SafeNoticeBean>) {
        spSafe=GSON.toJson(data)
    }

    fun getNoticeSafe(): List<SafeNoticeBean>? {
        try {
            if (jsonSafes.isNotEmpty()) {
                // Parsed as a List<SafeNoticeBean> by way of a TypeToken, so the element type
                // survives generic erasure.
                return GSON.fromJson(jsonSafes, object : TypeToken<List<SafeNoticeBean>>() {

                }.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private var spSafe: String by Preference("notice_safe", "")
    private val jsonSafes: String
        get() = spSafe

    fun saveServicePhone(servicePhone: String) {
        spServicePhone=servicePhone
    }

    fun getServicePhone(): String {
        var num = ""
        try {
            num = spServicePhone
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return num
    }

    private var spServicePhone: String by Preference("service_phone", "")

    fun saveInvitePassengerId(passengerId: String) {
        spPassengerId=passengerId
    }

    fun getInvitePassengerId(): String? {
        try {
            // An empty stored ID reads back as null, so saving "" acts like clearing it.
            if (spPassengerId.length > 0) {
                return spPassengerId
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return null
    }

    private var spPassengerId: String by Preference("invite_passengerId", "")

    fun saveInviteMarketId(marketId: String) {
        spMarketId=marketId
    }

    fun getInviteMarketId(): String? {
        try {
            if (spMarketId.length > 0) {
                return spMarketId
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return null
    }

    private var spMarketId: String by Preference("invite_marketId", "")

    fun saveAnnunciate(annunciate: String) {
        spAnnunciate=annunciate
    }

    fun getAnnunciate(): String? {
        try {
            if (spAnnunciate.length > 0) {
                return spAnnunciate
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return null
    }

    private var spAnnunciate: String by Preference("annunciate_notice", "")

    fun saveCityDatas(data: List<String>) {
        spCity=GSON.toJson(data)
    }

    val cityDatas: List<String>
        get() {
            // Used when nothing is stored or the stored JSON fails to parse, so callers always get
            // a non-null list here.
            var datas: List<String> = arrayListOf("宣州区","广德市")
            try {
                if (spCity.isNotEmpty()) {
                    datas = GSON.fromJson(spCity, object : TypeToken<List<String>>() {

                    }.type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return datas
        }

    private var spCity: String by Preference("city_list", "")

    fun saveUpdateVersionCode(versionCode: Long) {
        spVersionCode=versionCode
    }

    fun getUpdateVersionCode(): Long {
        // Falls back to the current app version code when the read throws, matching the delegate's
        // default.
        var versionCode = GlobalUtil.appVersionCode
        try {
            versionCode = spVersionCode
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return versionCode
    }

    private var spVersionCode: Long by Preference("update_version_code", GlobalUtil.appVersionCode)

    fun saveCashBackScale(scale: Int) {
        // 以 "N%" 字符串写入，读取时也按字符串处理
        spScale = "$scale%"
    }

    /**
     * Returns the stored text as is; after saveCashBackScale(8) it is "8%", and with nothing
     * stored it is "5%".
     */
    fun getCashBackScale(): String {
        var value = "5%"

        try {
            value = spScale
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return value
    }

    private var spScale: String by Preference("cash_back_scale", "5%")

    fun saveOrderAgentInfo(data: List<OrderAgentInfo>) {
        spOrderAgentInfo=GSON.toJson(data)
    }

    fun getOrderAgentInfo(): List<OrderAgentInfo>? {
        try {
            if (jsonOrderAgentInfo.isNotEmpty()) {
                // Same store-as-JSON pattern as the other lists; null means nothing was saved or
                // parsing failed.
                return GSON.fromJson(jsonOrderAgentInfo, object : TypeToken<List<OrderAgentInfo>>() {

                }.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private var spOrderAgentInfo: String by Preference("order_agent_info", "")
    private val jsonOrderAgentInfo: String
        get() = spOrderAgentInfo

    fun saveFirstShowPrivacyAgreement(isFirstShow: Boolean) {
        spFirstShow=isFirstShow
    }

    fun getFirstShowPrivacyAgreement(): Boolean {
        // Defaults to true until saveFirstShowPrivacyAgreement(false) is stored.
        var isFirstShow = true
        try {
            isFirstShow = spFirstShow
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return isFirstShow
    }

    private var spFirstShow: Boolean by Preference("first_show_privacy_agreement", true)

    fun setAllPermissionsAllGranted(allGranted: Boolean) {
        spAllGranted=allGranted
    }

    fun isAllPermissionsAllGranted(): Boolean {
        var grant = true
        try {
            grant = spAllGranted
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return grant
    }

    private var spAllGranted: Boolean by Preference("all_granted", false)

    fun saveAreaCode(areaCode: String) {
        spAreaCode=areaCode
    }

    val areaCode: String get() {
        // An empty stored code is replaced by this default, so saveAreaCode("") brings the default
        // back.
        var areaCode = "341802"
        try {
            if(spAreaCode.isNotEmpty()){
                areaCode = spAreaCode
            }

        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return areaCode
    }

    private var  spAreaCode:String by Preference("area_code","")

    /**
     * Cache for setting, filled on the first successful parse of spConfig.
     */
    private var config: ConfigBean? = null

    /**
     * 配置信息对外接口
     */
    var setting: ConfigBean? get() {
        try {
            if (config == null) {
                if (!TextUtils.isEmpty(jsonConfig)) {
                    config = GSON.fromJson<ConfigBean>(jsonConfig, object : TypeToken<ConfigBean>() {

                    }.type)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return config
    }

    /**
     * 配置信息接口设置
     */
    set(config) {
        // As with user, setting null clears only the cache, and the stored JSON is read back on
        // the next access.
        this.config = config
        if (config != null) {
            spConfig =  GSON.toJson(config)
        }
    }

    fun clearSetting() {
        config = null
        // Emptying the string stops the getter from reparsing the old config.
        spConfig = ""
    }

    /**
     * Keyed by the simple class name of ConfigBean, so the key follows that class name.
     */
    private var spConfig: String by Preference(ConfigBean::class.java.simpleName, "")
    private val jsonConfig: String
        get() = spConfig

    //保存过期日期
    fun saveOverDate(overDate: String) {
        spOverDate=overDate
    }


    fun getOverDate(): String {
        var overDate = ""
        try {
             // Returned exactly as stored; no format is checked here.
             overDate = spOverDate
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            e.printStackTrace()
        }

        return overDate
    }
    private var spOverDate: String by Preference("OverDate", "")
    companion object {


        // Renames the Java getter so that it does not clash with the getInstance() function below,
        // which would have the same JVM signature.
        @get:JvmName("instance")
        val instance: Store by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Store()
        }


        // Returns the same object as instance.
        fun getInstance(): Store = instance

        // One Gson shared by all reads and writes in this class and by other code in the module.
        internal val GSON = Gson()
    }
}
