/*
 * Pairs an integer type code with an image URL that may be null.
 */
package io.dcloud.H58D4092F.bean

data class CouponImgBean(
    val type: Int,
    val url: String?
)
