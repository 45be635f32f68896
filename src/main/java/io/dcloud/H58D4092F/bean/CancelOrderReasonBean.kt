/*
 * All three fields are non-null, so construction requires id, reason and an Int type.
 */
package io.dcloud.H58D4092F.bean

data class CancelOrderReasonBean(
    val id: String,
    val reason: String,
    val type: Int
)
