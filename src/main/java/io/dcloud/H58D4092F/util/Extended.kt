/*
 * Shared helpers for the app: a lazily reached application context, one Gson instance, a
 * GIF-capable Coil image loader, toast and log shortcuts, throttled click listeners, span styling
 * for TextViews, and mapping of network exceptions to user messages. The login helpers form one
 * chain. checkToLogin either runs the caller's block or starts the quick-login SDK.
 * prefetchMobileNumber then calls onePass, and onePass hands the SDK tokens to the caller's
 * tokenValidate callback. Any failure along that chain opens LoginActivity. getErrorMessage
 * re-enters the chain on HTTP 401 after clearing the stored user and token.
 */
package io.dcloud.H58D4092F.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ParseException
import android.os.Build
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.jalrimex.comm.util.ToastUtil

import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderBuilder
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.meituan.android.walle.WalleChannelReader
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.SjsdApplication
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.login.LoginActivity
import io.dcloud.H58D4092F.onepass.QuickLoginUiConfig
import io.dcloud.H58D4092F.webservice.SjsdPassengerServiceNew
import io.dcloud.H5B788FC4.bean.PayloadResult

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import java.util.concurrent.CancellationException

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

import kotlinx.coroutines.Deferred

import okhttp3.MediaType
import okhttp3.RequestBody

import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

/**
 * A getter rather than a stored value, so every use asks SjsdApplication for its instance at that
 * moment.
 */
val appContext get() = SjsdApplication.getInstance()

/**
 * A single Gson instance with default settings, shared by jsonToObject and objectToJson.
 */
val gson = Gson().newBuilder().create()

// 支持gif的图片加载器，API 28及以上使用ImageDecoderDecoder
val gifImageLoader: ImageLoader = ImageLoaderBuilder(appContext).componentRegistry(
        ComponentRegistry.Builder().apply {
            // ImageDecoderDecoder relies on the platform ImageDecoder, which exists only from API
            // 28. Older devices fall back to Coil's GifDecoder.
            if (Build.VERSION.SDK_INT >= 28) {
                add(ImageDecoderDecoder())
            } else {
                add(GifDecoder())
            }
        }.build()
).build()

// 渠道号，读取不到时默认为tencent
val channel = WalleChannelReader.getChannel(appContext, "tencent")

fun <T> jsonToObject(jsonStr: String?, classOfT: Class<T>): T {
    return gson.fromJson(jsonStr, classOfT)
}

fun getString(resId: Int): String {
    return appContext.getString(resId)
}

fun objectToJson(any: Any): String {
    return gson.toJson(any)
}

fun toastError(message: String) {
    ToastUtil.showErrorToast(message)
}

fun toastError(resId: Int) {
    ToastUtil.showErrorToast(appContext.getString(resId))
}

fun toastSuccess(message: String) {
    ToastUtil.showSuccessToast(message)
}

fun toastWarn(message: String) {
    ToastUtil.showWarnToast(message)
}

fun loge(tag: String, content: String?) {
    // A null content logs the tag itself, because Log.e needs a message.
    Log.e(tag, content ?: tag)
}

// 使用View的Tag保存防重复点击的间隔时长和上次点击时间
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else -1
    set(value) = setTag(1123461123, value)
/**
 * The time of the last click attempt, also kept in a tag. It reads as 0 until the first click, so
 * the first click always passes.
 */
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else 0
    set(value) = setTag(1123460103, value)

// 扩展函数  clickWithTrigger 增加延时 点击事件
fun <T : View> T.clickWithTrigger(time: Long = 700, block: (T) -> Unit) {
    // The interval is stored before the listener is set, so clickEnable reads it on every click.
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) {
            // The cast restores the receiver's own type for the block. The listener's argument is
            // the same view the listener was set on.
            block(it as T)
        }
    }
}

fun <T : View> T.clickWithLongTrigger(time: Long = 6000, block: (T) -> Unit) {
    triggerDelay = time
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        } else {
            // Unlike clickWithTrigger, a rejected click here shows a warning toast instead of
            // being silently dropped.
            ToastUtil.showWarnToast("您点击的太快啦，先休息一下再试吧~")
        }
    }
}

private fun <T : View> T.clickEnable(): Boolean {
    var flag = false
    val currentTime = System.currentTimeMillis()
    // Example: delay 700, last click at 1000, click at 1500. The gap is 500, which is less than
    // 700, so the click is rejected.
    flag = currentTime - triggerLastTime >= triggerDelay
    // The time is updated even for rejected clicks. Rapid tapping therefore keeps the view blocked
    // until there is a pause of at least the delay.
    triggerLastTime = currentTime
    return flag
}

//EditText/TextView 去空格 扩展
fun TextView.getTextStr(): String {
    // Trims the ends, then removes every ASCII space inside. For example, " 138 0013 " becomes
    // "1380013". Tabs and other whitespace inside the text are kept.
    return this.text.trim().toString().replace(" ", "")
}

fun EditText.isNullOrEmpty(): Boolean {
    // Trimming first makes text that holds only whitespace count as empty.
    return this.text?.trim().isNullOrEmpty()
}


fun EditText.getTextStr(): String {
    return this.text.trim().toString().replace(" ", "")
}

fun View.setVisible(visible: Boolean) {
    // GONE removes the view from layout, so neighbours move into its space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setInVisible(visible: Boolean) {
    // INVISIBLE hides the view but keeps its space in the layout.
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * 设置TextView四个方向的图标
 *
 * @param textView
 * @param direct   0左，1上，2右，3下，-1清除所有图标
 * @param drawable
 */
fun setDrawable(
        textView: TextView,
        direct: Int,
        drawable: Drawable?
) {
    // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to its
    // intrinsic minimum size first.
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    // Each branch replaces all four slots, so only one icon survives a call. Any value outside
    // -1..3 leaves the TextView unchanged.
    when (direct) {
        0 -> textView.setCompoundDrawables(drawable, null, null, null)
        1 -> textView.setCompoundDrawables(null, drawable, null, null)
        2 -> textView.setCompoundDrawables(null, null, drawable, null)
        3 -> textView.setCompoundDrawables(null, null, null, drawable)
        -1 -> textView.setCompoundDrawables(null, null, null, null)
    }
}

/**
 * 解析获取的cookie
 * @param cookies
 * @return
 */
fun encodeCookie(cookies: List<String>): String {
    val sb = StringBuilder()
    val set = HashSet<String>()
    // Splits each header on ";" and drops trailing empty pieces. For "a=1;" this gives ["a=1"].
    var cookiePieces = cookies.map {
        val split = it.split(";".toRegex())
        split.dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    cookiePieces.forEach {
        val removeCookiesTem = ArrayList<String>()
        for (cookiestem in it) {
            // Only exact duplicate strings are skipped. A piece with a leading space, such as "
            // path=/", is kept separate from "path=/".
            if (!set.contains(cookiestem)) removeCookiesTem.add(cookiestem)
        }
        removeCookiesTem.forEach {
            set.add(it)
        }
    }
    // The pieces are joined in HashSet iteration order, not input order. For example, ["a=1;
    // path=/", "a=1"] becomes "a=1; path=/" with the two pieces in either order.
    val iterator = set.iterator()
    while (iterator.hasNext()) {
        sb.append(iterator.next()).append(";")
    }
    val last = sb.lastIndexOf(";")
    // Removes the final separator added after the last piece.
    if (sb.length - 1 == last) {
        sb.deleteCharAt(last)
    }
    return sb.toString()
}

/**
 * 执行tryBlock，出现异常（协程取消除外）时交给catchBlock处理
 */
inline fun tryCatch(catchBlock: (Throwable) -> Unit = {}, tryBlock: () -> Unit) {
    try {
        tryBlock()
    } catch (e: CancellationException) {
        e.printStackTrace()
    } catch (e: Throwable) {
        e.printStackTrace()
        catchBlock(e)
    }
}

/**
 * cancel by checking isActive
 */
inline fun Deferred<*>?.cancelByActive() =
        this?.run {
            tryCatch {
                if (isActive) cancel()
            }
        }

//隐藏手机号码
/*
* @param content 手机号码
*/
fun hindPhoneCenter(textView: TextView, content: String?) {
    textView.run {
        // Keeps the first 3 and last 4 characters. For example, "13812345678" shows as
        // "138****5678". The input needs at least 4 characters for the substring calls.
        text = "${content?.substring(0, 3)}****${content?.substring(content.length - 4, content.length)}"
    }
}

//隐藏手机号码
/*
* @param content 手机号码
* @return
*/
fun getHidePhone(content: String?): String {
    // Same masking as hindPhoneCenter, but the result is returned as a string instead of being set
    // on a TextView.
    return "${content?.substring(0, 3)}****${content?.substring(content.length - 4, content.length)}"
}

//获取异常的message
fun getErrorMessage(exception: Throwable, isDearByDriver: Boolean? = null, block: (() -> Unit)? = null, tokenValidate: ((String?, String?) -> Unit)? = null): String? {
    return when (exception) {
        is HttpException -> {
            var message: String? = ""
            // The server's error body is read as JSON and its "msg" field is used. If reading or
            // parsing fails, Retrofit's HTTP message is used instead. With no error body, the
            // message stays empty.
            if (exception.response()?.errorBody() != null) {
                tryCatch({ error ->
                    error.printStackTrace()
                    exception.message()?.let { message = it }
                }) {
                    // string() consumes the error body, so it can be read only once.
                    message = JSONObject(
                            exception.response()
                                    ?.errorBody()!!.string()
                    ).getString("msg")
                }
            }
            if (exception.code() == 401) {
                // On 401 the stored user and token are cleared first. Then a quick-login prefetch
                // starts with one-pass enabled, using the application context.
                clearUser()
                prefetchMobileNumber(appContext, true, tokenValidate)
            } else if (exception.code() == 501 && isDearByDriver != null && isDearByDriver && block != null) {
                block()
            }
            message
        }
        is JsonParseException, is JSONException, is ParseException -> {
            getString(R.string.network_request_message12)
        }
        is ConnectException -> {
            getString(R.string.network_request_message13)
        }
        is SSLHandshakeException -> {
            getString(R.string.network_request_message14)
        }
        is CertPathValidatorException -> {
            getString(R.string.network_request_message15)
        }
        is SSLPeerUnverifiedException -> {
            getString(R.string.network_request_message16)
        }
        is ConnectTimeoutException, is SocketTimeoutException -> {
            getString(R.string.network_request_message17)
        }
        is ClassCastException -> {
            getString(R.string.network_request_message18)
        }
        is UnknownHostException -> {
            getString(R.string.network_request_message20)
        }
        else -> {
            // Any other exception falls through to its own message, which can be null.
            exception.message
        }
    }
}

//获取接口请求是否成功
fun PayloadResult?.isOk(): Boolean {
    // A null result counts as not OK.
    return this?.status == 200
}

//检测是否执行登陆
fun checkToLogin(act: Activity?, prefetchMobileSuccess: Boolean?, tokenValidate: (String?, String?) -> Unit, loginBlock: (() -> Unit)? = null) {
    if (Store.getInstance().checkLogin()) loginBlock?.invoke()
    else {
        // When not logged in, prefetchMobileSuccess must be non-null; the !! throws otherwise.
        // True means a number was already prefetched, so one-pass starts directly.
        if (prefetchMobileSuccess!!) {
            onePass(act, tokenValidate)
        } else {
            // The loading shown here is hidden by the prefetch callbacks.
            showLoadding(act)
            prefetchMobileNumber(act, true, tokenValidate, false)
        }
    }
}

//SDK 一键登陆预取号 上下文
// tokenValidate token验证完之后执行的方法
fun prefetchMobileNumber(context: Context?, isOnePass: Boolean, tokenValidate: ((String?, String?) -> Unit)? = null, isTimeOut: Boolean = false) {
    SjsdApplication.getInstance().quickLogin?.prefetchMobileNumber(object : QuickLoginPreMobileListener {
        override fun onGetMobileNumberSuccess(YDToken: String?, mobileNumber: String?) {
            if (isOnePass) {
                // The SDK's login UI is configured before onePass is called, so the one-pass
                // screen uses it.
                SjsdApplication.getInstance().quickLogin?.setUnifyUiConfig(QuickLoginUiConfig.getUiConfig(appContext))
                if (isTimeOut) {
                    // 延时700毫秒后再执行一键登陆
                    Handler().postDelayed({
                        onePass(context, tokenValidate)
                    }, 700)
                } else {
                    onePass(context, tokenValidate)
                }
            }
            // Runs whether or not one-pass started, so loading set by checkToLogin is always
            // cleared on success.
            hideLoadding(context)
        }

        override fun onGetMobileNumberError(YDToken: String?, msg: String?) {
            if (msg != null) {
                // A toast is shown only when the SDK supplies a message, but the fallback to
                // LoginActivity happens in every case.
                toastError("获取本机号码失败")
            }
            hideLoadding(context)
            if (context != null) {
                val intent = Intent(context, LoginActivity::class.java)
                // NEW_TASK is needed because the context may be the application context, as when
                // getErrorMessage calls this, and not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    })
}

//SDK 一键登陆闪验
fun onePass(context: Context?, tokenValidate: ((String?, String?) -> Unit)? = null) {
    SjsdApplication.getInstance().quickLogin?.onePass(object : QuickLoginTokenListener {
        override fun onExtendMsg(extendMsg: JSONObject?): Boolean {
            return super.onExtendMsg(extendMsg)
        }

        override fun onGetTokenSuccess(YDToken: String?, accessToken: String?) {
            Log.e("TAG", "  onGetTokenSuccess --  thread == " + Thread.currentThread().name)
            // The quick-login token and access token go to the caller, who is responsible for
            // validating them and completing login.
            tokenValidate?.invoke(YDToken, accessToken)
        }

        override fun onGetTokenError(YDToken: String?, msg: String?) {
            Log.e("TAG", "  onGetTokenError --  msg ==" + msg + "  thread == " + Thread.currentThread().name)
            if (msg != null) {
                toastError("获取Token失败")
            }
            if (context != null) {
                // On token failure the user is sent to the regular login screen.
                val intent = Intent(context, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        // Cancelling only logs; no login screen is opened.
        override fun onCancelGetToken() {
            Log.e("TAG", "  onCancelGetToken -- thread == " + Thread.currentThread().name)
        }
    })
}

//检测是否执行登陆
fun checkLogin(loginBlock: () -> Unit) {
    // Unlike checkToLogin, a user who is not logged in gets no login prompt here.
    if (Store.getInstance().checkLogin()) loginBlock.invoke()
}

/**
 * 设置TextView字体颜色
 * @param textView
 * @param content
 * @param startIndex
 * @param endIndex
 * @param color
 */
fun setTextForegroundColor(textView: TextView?, content: String?, startIndex: Int, endIndex: Int, color: Int) {
    // startIndex is inclusive and endIndex exclusive. With EXCLUSIVE_EXCLUSIVE, text later
    // inserted at either edge is not coloured. The color argument is a color resource id, not an
    // ARGB value.
    val spannable = SpannableString(content)
    val textSpan = object : ForegroundColorSpan(ContextCompat.getColor(appContext, color)) {}
    spannable.setSpan(textSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView?.text = spannable
}

/**
 * 设置TextView 指定字符串字体大小 颜色
 * @param textView
 * @param content
 * @param startIndex
 * @param endIndex
 * @param size
 * @param color
 */
fun setTextSizeAndColor(textView: TextView?, content: String?, startIndex: Int, endIndex: Int, size: Float, color: Int? = null) {
    val spannable = SpannableString(content)    //设置字号、颜色
    // size is in sp and is converted to pixels, so the text follows the user's font scale.
    val textSpan = object : AbsoluteSizeSpan(ScreenUtils.sp2px(appContext, size)) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The optional color resource is applied each time the span draws, on top of the size
            // change.
            color?.run { ds.color = ContextCompat.getColor(appContext, this) }
        }

    }
    spannable.setSpan(textSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView?.text = spannable
}

/**
 * 设置TextView 两段指定字符串的相对字体大小 颜色
 * @param textView
 * @param content
 * @param startIndex1
 * @param endIndex1
 * @param startIndex2
 * @param endIndex2
 * @param size1
 * @param size2
 * @param color
 */
fun setTwoTextSizesAndColor(textView: TextView?, content: String?, startIndex1: Int, endIndex1: Int, startIndex2: Int, endIndex2: Int, size1: Float, size2: Float, color: Int? = null) {
    val spannable = SpannableString(content)    //设置字号、颜色
    // RelativeSizeSpan multiplies the TextView's own size. For example, size1 = 1.5 on 14sp text
    // draws at 21sp.
    val textSpan = object : RelativeSizeSpan(size1) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            color?.run { ds.color = ContextCompat.getColor(appContext, this) }
        }
    }
    val secondSpan = object : RelativeSizeSpan(size2) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            color?.run { ds.color = ContextCompat.getColor(appContext, this) }
        }
    }
    // The two ranges are applied independently and may overlap. Where they overlap, both
    // multipliers act on the text.
    spannable.setSpan(textSpan, startIndex1, endIndex1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannable.setSpan(secondSpan, startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView?.text = spannable
}

//clearUser
fun clearUser() {
    // Removes both the user and the token, so Store.checkLogin no longer passes afterwards.
    Store.getInstance().clearUser()
    Store.getInstance().clearToken()
}

/**
 * 服务未运行时开启服务
 */
fun startService(act: Activity) {
    // The service is looked up by its fully qualified class name string.
    if (!ScreenUtils.isServiceRunning(act, "io.dcloud.H58D4092F.webservice.SjsdPassengerServiceNew")) {
        println("----------------开启服务-----------------")
        SjsdPassengerServiceNew.start(act)
    }
}

/**
 * 服务正在运行时干掉服务
 */
fun stopService(act: Activity) {
    if (ScreenUtils.isServiceRunning(act, "io.dcloud.H58D4092F.webservice.SjsdPassengerServiceNew")) {
        println("----------------干掉服务-----------------")
        SjsdPassengerServiceNew.stop(act)
    }
}

//网络请求的批量参数
fun getRequestBody(map: HashMap<String, Any>): RequestBody {
    val data = JSONObject()
    try {
        for (entry in map.entries) {
            // JSONObject.put can throw, for example on a non-finite double. Because the try wraps
            // the whole loop, a failure stops the remaining entries from being added.
            data.put(entry.key, entry.value)
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    // The map is sent as a JSON body declared as UTF-8.
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString())
}

fun showLoadding(act: Context?) {
    // Only BaseActivity can show the loading view; for any other context, including null or the
    // application context, this does nothing.
    if (act is BaseActivity) {
        act.showLoading()
    }
}

fun hideLoadding(act: Context?) {
    if (act is BaseActivity) {
        act.hideProgress()
    }
}


fun getDefaultRegion(region: String?): String {
    // Only the two listed region names pass through unchanged. null and every other value map to
    // the first name.
    return when {
        region == null -> {
            "宣州区"
        }
        region == "宣州区" || region == "广德市" -> {
            region
        }
        else -> {
            "宣州区"
        }
    }
}

// 查找findStr在字符串中出现的所有位置
fun findAllIndex(string: String, index: Int, findStr: String): List<Int> {
    val indexList = mutableListOf<Int>()
    // An index of -1 ends the recursion with an empty list. For example, ("abcab", 0, "ab") adds
    // 0, recurses with 3 and adds 3, then recurses with -1 and stops, giving [0, 3].
    if (index != -1) {
        val currentIndex = string.indexOf(findStr, index)
        indexList.add(currentIndex)
        indexList.addAll(findAllIndex(string, string.indexOf(findStr, currentIndex + 1), findStr))
    }
    return indexList
}

// 服务地址
fun getSjsdHost(): String {
    // Base address for every service request, returned as a fixed string.
    return "https://app.example/api/"
}
