/*
 * Account fields, mostly nullable; birthday alone is a var and can be reassigned after
 * construction; the three Boolean flags are non-null.
 */
package io.dcloud.H58D4092F.bean

data class UserBean(
    val id: String?,
    val account: String?,
    val accountStatus: Int?,
    var birthday: String?,
    val isBindAlipay: Boolean,
    val isBindWechat: Boolean,
    val balance: String?,
    val accountType: Int?,
    val redPacketNotify: Boolean
)
