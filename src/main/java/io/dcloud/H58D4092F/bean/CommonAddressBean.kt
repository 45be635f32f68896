/*
 * Place record that stores longitude and latitude as nullable Strings rather than numbers, plus a
 * non-null Int type.
 */
package io.dcloud.H58D4092F.bean

data class CommonAddressBean(
    val id: String?,
    val passengerId: String?,
    val longitude: String?,
    val latitude: String?,
    val place: String?,
    val type: Int
)
