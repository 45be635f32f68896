/*
 * Builds one Retrofit instance during construction from the given base URL, HTTP client, Gson
 * converter and coroutine call adapter; callers read it from retrofit.
 */
package io.dcloud.H58D4092F.net

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitBuild(
    url: String, client: OkHttpClient,gsonFactory: GsonConverterFactory,coroutineCallAdapterFactory: CoroutineCallAdapterFactory
) {

    val retrofit: Retrofit

    init {
        retrofit=Retrofit.Builder().run {
            baseUrl(url)
            client(client)
            addConverterFactory(gsonFactory)
            addCallAdapterFactory(coroutineCallAdapterFactory)
            build()
        }
    }
}
