package io.dcloud.H58D4092F.util

import io.dcloud.H5B788FC4.bean.PayloadResult

import kotlinx.coroutines.Deferred

/*
 * The other forms in which callers use Extended.kt's functions. They live in their own file because each has the
 * same JVM signature as its Extended.kt counterpart.
 */

val PayloadResult?.isOk: Boolean
    @JvmName("isOkProperty") get() = isOk()

fun isOk(result: PayloadResult?): Boolean = result.isOk()

fun cancelByActive(deferred: Deferred<*>?) = deferred.cancelByActive()

fun String.toastError() = toastError(this)

fun String.toastWarn() = toastWarn(this)

fun String.toastSuccess() = toastSuccess(this)

fun Throwable.getErrorMessage(tokenValidate: ((String?, String?) -> Unit)? = null): String? =
    getErrorMessage(this, tokenValidate = tokenValidate)

fun android.app.Activity.stopService() = stopService(this)

fun Any.objectToJson(): String = objectToJson(this)

fun <T> String?.jsonToObject(classOfT: Class<T>): T = jsonToObject(this, classOfT)

fun android.widget.TextView?.setTextForegroundColor(content: String?, startIndex: Int, endIndex: Int, color: Int): Unit =
    setTextForegroundColor(this, content, startIndex, endIndex, color)

fun android.widget.TextView.setDrawable(direct: Int, drawable: android.graphics.drawable.Drawable?): Unit =
    setDrawable(this, direct, drawable)
