/*
 * Holds a nullable cash-back switch flag and a nullable cash-back string.
 */
package io.dcloud.H58D4092F.bean

data class RidingCoin(
    val cashBackActSwitch: Int?,
    val cashBack: String?
)
