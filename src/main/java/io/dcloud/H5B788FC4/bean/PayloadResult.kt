/*
 * Serializable base result whose status defaults to 0 and whose msg defaults to empty.
 */
package io.dcloud.H5B788FC4.bean

import java.io.Serializable

open class PayloadResult(
    val status: Int? = 0,
    val msg: String? = ""
) : Serializable
