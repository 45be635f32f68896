package io.dcloud.H58D4092F.bean

/**
 * 钱包明细页的数据：明细、邀请人数和账户汇总
 */
data class WalletBeanData(
    val detailList: MutableList<WalletBean>?,
    val shareCount: Int?,
    val withdrawalAccountPassenger: AccountPassenger?
)
