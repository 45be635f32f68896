package io.dcloud.H58D4092F.net

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Logs every request and response with its body; the Authorization header's value is masked.
 */
class LogInterceptor : Interceptor by (HttpLoggingInterceptor().apply {
    level = HttpLoggingInterceptor.Level.BODY
    redactHeader("Authorization")
})
