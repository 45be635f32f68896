/*
 * Holds a payment result as an order id and a message, both nullable.
 */
package io.dcloud.H58D4092F.bean

data class PaySuccessBean(
    val orderId:String?,
    val message:String?
)
