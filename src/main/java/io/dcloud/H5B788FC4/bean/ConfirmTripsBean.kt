/*
 * Holds one nullable status value, which is all that equality compares.
 */
package io.dcloud.H5B788FC4.bean

data class ConfirmTripsBean(
    val status: Int?,
)
