/*
 * Wraps a payload of any type T with a nullable type code.
 */
package io.dcloud.H58D4092F.bean

data class RequestEvent<T>(val type:Int?,val data:T)
