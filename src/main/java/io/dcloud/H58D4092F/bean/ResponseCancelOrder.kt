/*
 * Pairs a nullable type code with a cancel-order payload whose orderId may be null.
 */
package io.dcloud.H58D4092F.bean

data class ResponseCancelOrder(val type:Int?,val data:ResponseCancelOrderBean)
