/*
 * Holds four nullable Double coupon values alongside a non-null Int order count.
 */
package io.dcloud.H58D4092F.bean

data class ActInfo(
        val coupon1: Double?,
        val coupon2: Double?,
        val coupon3: Double?,
        val coupon4: Double?,
        val orderCount: Int
)
