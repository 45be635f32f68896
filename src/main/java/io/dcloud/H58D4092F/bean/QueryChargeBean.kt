/*
 * Carries fare settings as plain strings, so any fare arithmetic must parse them first.
 */
package io.dcloud.H58D4092F.bean

data class QueryChargeBean(
    val long_journey2: String,
    val long_journey1: String,
    val over_kilometer: String,
    val price_long_journey1: String,
    val starting_price: String,
    val price_long_journey2: String,
    val price_per_kilometer: String
)
