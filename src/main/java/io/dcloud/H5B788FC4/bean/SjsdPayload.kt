/*
 * Adds typed data to PayloadResult, while status and msg always keep their defaults.
 */
package io.dcloud.H5B788FC4.bean

data class SjsdPayload<T>(
    val data: T
) : PayloadResult()
