/*
 * Rejects a repeated payment-order request for the same URL while an earlier one started within 6
 * seconds is still running, and passes every other request through unchanged.
 */
package io.dcloud.H58D4092F.net

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 *
 * Describe:请求拦截器
 *
 */
class SameRequestFilterInterceptor : Interceptor {
    private val requestMap: MutableMap<String, Long> = LinkedHashMap()
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url().toString()
        // 只处理支付下单请求
        return if (url.contains("/aliPay/appPay") || url.contains("/wxPay/appPay")) {
            val getTime = System.currentTimeMillis()
            try {
                if (requestMap.isNotEmpty()) {
                    // Example: an order that started at 1000 ms is still running when a second
                    // arrives at 4000 ms; 4000 minus 1000 is 3000, which is under 6000, so the
                    // second call is cancelled and fails with an IOException.
                    val oldGetTime = requestMap[url]
                    // 屏蔽 6秒内的重复请求
                    if (oldGetTime != null && getTime - oldGetTime < 6000) {
                        if (!chain.call().isCanceled) {
                            chain.call().cancel()
                        }
                        throw IOException("cancel")
                    }
                }
                requestMap[url] = getTime
                chain.proceed(chain.request().newBuilder().build())
            } catch (e: IOException) {
                throw e
            } finally {
                // 如果该 url 已经存在
                if (requestMap.containsKey(url)) {
                    // The entry is removed once proceed returns or throws, so a request is
                    // compared only against one that is still in flight.
                    requestMap.remove(url)
                }
            }
        } else {
            chain.proceed(chain.request().newBuilder().build())
        }
    }
}
