/*
 * Holds only the order id, which callers must null-check before use.
 */
package io.dcloud.H58D4092F.bean

data class ResponseCancelOrderBean(val orderId:String?)
