/*
 * Groups balance and sign-in red packet totals with a non-null list of SignPageDetail entries.
 */
package io.dcloud.H58D4092F.bean

data class SignPageData(
    val balance: String?,
    val signRedPacketAmountTotal: String?,
    val redPacketData: List<SignPageDetail>,
    val signRedPacketSwitch: Int?
)
