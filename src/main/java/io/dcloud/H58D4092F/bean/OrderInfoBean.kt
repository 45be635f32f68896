package io.dcloud.H58D4092F.bean

import java.io.Serializable

/**
 * Serializable, so every field's type must be serializable too, PaymentBean included.
 * Coordinates, times and most amounts are Strings and must be parsed before use. Being a data
 * class, equality and copy() cover all these fields.
 */
data class OrderInfoBean(
    val callType: Int,
    val createTime: String,
    val driverId: String,
    val driverName: String?,
    val driverPhone: String,
    val endLatitude: String,
    val endLongitude: String,
    val endPlace: String,
    val id: String,
    val isNow: Int,
    val orderStartTime: String,
    val orderStatus: Int,
    val orderType: Int,
    val passengerId: String,
    val passengerPhone: String,
    val startLatitude: String,
    val startLongitude: String,
    val startPlace: String,
    val updateTime: String,
    val useCoupon: Int,
    val wholeJourney: Int,
    val orderDistance: String,
    val driverAvatar: String?,
    val carColour: String?,
    val carModel: String?,
    val licensePlateNumber: String?,
    val serviceIntegral: String?,
    val driverStartTime: String,
    val pickUpTime: String,
    val receiveTime: String,
    val arriveAppointmentTime: String,
    val arriveDestTime: String?,
    val cancelTime: String?,
    val closeTime: String?,
    val payAmount: String,
    val payment: PaymentBean?,
    val payType: Int,
    val areaCodes: String,
    val driverStartLatitude: String,
    val driverStartLongitude: String,
    val driverStartPlace: String,
    val orderDistanceEstimate: Double,
    val orderVersion: String,
    val overKilometer: Double,
    val payAmountEstimate: Double,
    val pickUpLatitude: String,
    val pickUpLongitude: String,
    val realPayAmount: Double,
    val startingPrice: Double,
    val totalAmount: Double,
    val waitingAmount: Double,
    val waitingTime: String,
    val orderCashBackAmount: Double,
    val orderCashBackDiscount: Int,
    val payPlatform: Int,
    val firstEndLatitude: String,
    val firstEndLongitude: String,

    ):Serializable{

}
