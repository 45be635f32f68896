/*
 * Pairs a nullable type code with a non-null OrderResponseMessage payload.
 */
package io.dcloud.H58D4092F.bean

data class OrderResponseMessageBean(
    val type:Int?,
    val data:OrderResponseMessage
)
