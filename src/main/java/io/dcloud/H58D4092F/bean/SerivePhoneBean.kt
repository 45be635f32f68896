/*
 * Holds a single non-null service telephone string, compared by data-class equality.
 */
package io.dcloud.H58D4092F.bean

data class SerivePhoneBean(
    val service_tel: String
)
