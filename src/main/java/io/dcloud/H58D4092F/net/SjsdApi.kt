/*
 * Provides two Retrofit services, one for the main API host and one for the web API host, each
 * built when the object loads and rebuilt on demand if its field has been set to null. Each
 * service gets its own OkHttp client with 60-second timeouts, whose interceptors run in this
 * order: payment-order deduplication, then the token header, then logging. Responses are parsed by
 * Gson with GsonTypeAdapterFactory registered.
 */
package io.dcloud.H58D4092F.net

import android.util.Log

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import io.dcloud.H58D4092F.constant.Constant
import io.dcloud.H58D4092F.util.Store

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object SjsdApi {

    /**
     * Both fields are public and mutable; setting one to null makes the next fast accessor rebuild
     * that service, and the host constant is read again at that time.
     */
    var sjsdService: SjsdService? = create(getServiceHost(), SjsdService::class.java)
    var sjsdWebService: SjsdService? = create(getWebServiceHost(), SjsdService::class.java)

    private fun create(url: String): Retrofit {
        Log.e("SjsdApi", "    url ==$url")
        val httpClient = OkHttpClient().newBuilder().apply {
            retryOnConnectionFailure(true)
            connectTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            addInterceptor(SameRequestFilterInterceptor())
            // 登录和发送验证码之外的请求都带上 token
            addInterceptor { chain ->
                val request = chain.request()
                val builder = request.newBuilder()
                val url = request.url().toString()
                // The token goes into Authorization only when it is non-empty, and it is never
                // sent on the SMS code or mobile login URLs, which are matched by substring.
                if (Store.instance.token.isNotEmpty()) {
                    if (!url.contains("/sms/sendCode") && !url.contains("/mobile/login")) {
                        builder.addHeader("Authorization", Store.instance.token)
                    }
                }
                chain.proceed(builder.build())
            }
            addInterceptor(LogInterceptor())

        }.build()

        val gsonFactory = GsonConverterFactory.create(
            GsonBuilder().registerTypeAdapterFactory(GsonTypeAdapterFactory()).create()
        )
        val coroutineCallAdapterFactory = CoroutineCallAdapterFactory()
        return RetrofitBuild(url, httpClient, gsonFactory, coroutineCallAdapterFactory).retrofit
    }

    /**
     * JvmName keeps these getters from clashing on the JVM with getFastSjsdService and
     * getFastSjsdWebService, which would otherwise have the same signatures.
     */
    val fastSjsdService: SjsdService?
        @JvmName("fastSjsdService") get() = getFastSjsdService()

    val fastSjsdWebService: SjsdService?
        @JvmName("fastSjsdWebService") get() = getFastSjsdWebService()

    fun getFastSjsdService(): SjsdService? {
        if (sjsdService == null) {
            sjsdService = create(getServiceHost(), SjsdService::class.java)
        }
        return sjsdService
    }

    fun getFastSjsdWebService(): SjsdService? {
        if (sjsdWebService == null) {
            sjsdWebService = create(getWebServiceHost(), SjsdService::class.java)
        }
        return sjsdWebService
    }

    //主页面接口基地址
    private fun getServiceHost(): String {
        println("REQUEST_SERVER_URL----------------->" + Constant.SJSD_DYNAMIC_HOST)
        return Constant.SJSD_DYNAMIC_HOST
    }

    //web页面接口基地址
    private fun getWebServiceHost(): String {
        println("REQUEST_SERVER_URL1----------------->" + Constant.SJSD_DYNAMIC_WEB_HOST)
        return Constant.SJSD_DYNAMIC_WEB_HOST
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit, so only the null checks above keep a
     * single instance per host.
     */
    private fun <T> create(url: String, service: Class<T>): T {
        return create(url).create(service)
    }


}
