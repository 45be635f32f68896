/*
 * Carries a single nullable orderId, so instances are equal when their ids match.
 */
package io.dcloud.H58D4092F.bean

data class CancelOrderBean(
    val orderId: String?
)
