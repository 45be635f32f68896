/*
 * One entry per date, with a nullable open status code and a nullable red packet amount string.
 */
package io.dcloud.H58D4092F.bean

data class SignPageDetail(
    val date: String?,
    val openStatus: Int?,
    val redPacketAmount: String?
)
