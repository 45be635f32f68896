package io.dcloud.H58D4092F.bean

/**
 * 钱包明细的一条
 * type: 0 签到红包，1 提现，2 乘车返现，3 注册奖励，4 邀请返现，5 首次邀请奖励
 */
data class WalletBean(
    val type: Int?,
    val amount: String?,
    val updateTime: String?
)
