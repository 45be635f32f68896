package io.dcloud.H58D4092F.bean

/**
 * 微信授权得到的用户信息
 */
data class WxBean(
    val token: String?,
    val userId: String?,
    val userName: String?,
    val userIcon: String?,
    val userGender: String?,
    val province: String?,
    val unionid: String?,
    val nickname: String?,
    val openid: String?
)
