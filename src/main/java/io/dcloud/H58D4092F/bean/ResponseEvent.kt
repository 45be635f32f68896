/*
 * Carries a nullable status code and raw JSON text, left unparsed here.
 */
package io.dcloud.H58D4092F.bean

data class ResponseEvent(val status:Int?,val jsonData:String?)
