package io.dcloud.H58D4092F.bean

/**
 *   @Description: 用户优惠券列表
 **/

data class CouponBean(
    val areaCode: String,
    val couponId: String,
    val couponName: String,
    val couponType: Int,
    val createTime: String,
    val enableTime: String,
    val expireTime: String,
    val id: String,
    val isForever: Int,
    val isUse: Int,
    val limitAmount: Double,
    val operator: String,
    val passengerId: String,
    val passengerPhone: String,
    val reductionAmount: Double,
    val updateTime: String,
    val useTime:String,
    val useType: Int,
    val areaName: String,
    val orderSn: String
)
