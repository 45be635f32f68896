/*
 * Immutable account record: id, balance and passengerId are nullable Strings, and the three
 * amounts are nullable Doubles.
 */
package io.dcloud.H58D4092F.bean

data class AccountPassenger(
        val id: String?,
        val balance: String?,
        val signRedPacketAmount: Double?,
        val orderCashBack: Double?,
        val shareCashBack: Double?,
        val passengerId: String?
)
