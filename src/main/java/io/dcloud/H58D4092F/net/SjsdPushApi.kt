/*
 * Provides the Retrofit service for the push host, built when the object loads and rebuilt by
 * getSjsdPushService if the field has been set to null. Its client differs from the SjsdApi
 * clients in several ways: it has 10-second connect and read timeouts, sets no write timeout, adds
 * the token to every request with no URL exceptions, and has no duplicate-request filter.
 */
package io.dcloud.H58D4092F.net

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import io.dcloud.H58D4092F.constant.Constant
import io.dcloud.H58D4092F.util.Store

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object SjsdPushApi {

    private const val CONNECT_TIMEOUT = 10L
    private const val READ_TIMEOUT = 10L

    private fun create(url: String): Retrofit {
        val httpClient = OkHttpClient().newBuilder().apply {
            retryOnConnectionFailure(true)
            connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            addInterceptor { chain ->
                val request = chain.request()
                val builder = request.newBuilder()
                if (Store.instance.token.isNotEmpty()) {
                    builder.addHeader("Authorization", Store.instance.token)
                }
                chain.proceed(builder.build())
            }
            // Logs full request and response bodies while masking the value of the Authorization
            // header.
            addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
                redactHeader("Authorization")
            })
        }.build()

        val gsonFactory = GsonConverterFactory.create(
            GsonBuilder().registerTypeAdapterFactory(GsonTypeAdapterFactory()).create()
        )
        val coroutineCallAdapterFactory = CoroutineCallAdapterFactory()
        return RetrofitBuild(url, httpClient, gsonFactory, coroutineCallAdapterFactory).retrofit
    }

    private fun <T> create(url: String, service: Class<T>): T {
        return create(url).create(service)
    }

    /**
     * Built during object initialization, so the push host constant is read here and is read again
     * only if the field is later set to null.
     */
    var sjsdService: SjsdService? = create(getPushServiceHost(), SjsdService::class.java)

    fun getSjsdPushService(): SjsdService? {
        if (sjsdService == null) {
            sjsdService = create(getPushServiceHost(), SjsdService::class.java)
        }
        return sjsdService
    }


    private fun getPushServiceHost(): String {
        return Constant.SJSD_DYNAMIC_PUSH
    }

    /**
     * Nested copy of the top-level RetrofitBuild. Inside this object the name resolves to this
     * class, which applies the same settings and calls build after the apply block.
     */
    class RetrofitBuild(
        url: String, client: OkHttpClient, gsonFactory: GsonConverterFactory, coroutineCallAdapterFactory: CoroutineCallAdapterFactory
    ) {

        val retrofit: Retrofit

        init {
            retrofit = Retrofit.Builder().apply {
                baseUrl(url)
                client(client)
                addConverterFactory(gsonFactory)
                addCallAdapterFactory(coroutineCallAdapterFactory)
            }.build()
        }
    }

}
