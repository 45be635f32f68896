/*
 * Carries one order's start and end coordinates as strings, plus driver and car details.
 */
package io.dcloud.H58D4092F.bean

import java.io.Serializable

/**
 * Only driverId and the firstEnd coordinates are non-null, and orderStatus defaults to 1.
 */
data class OrderResponseMessage(
    val passengerId:String?,
    val startLongitude:String?,
    val startLatitude:String?,
    val endLongitude:String?,
    val endLatitude:String?,
    val driverAvatar:String?,
    val licensePlateNumber:String?,
    val carColour:String?,
    val carModel:String?,
    val driverName:String?,
    val grade:String?,
    val driverPhone:String?,
    val driverId:String,
    val orderStatus:Int=1,
    val firstEndLatitude:String,
    val firstEndLongitude:String
):Serializable
