/*
 * Picture record: id, picName and picUrl may be null, while time and status are non-null Ints.
 */
package io.dcloud.H58D4092F.bean

data class AdInfo(
        val id: String?,
        val picName: String?,
        val picUrl: String?,
        val time: Int,
        val status: Int
)
