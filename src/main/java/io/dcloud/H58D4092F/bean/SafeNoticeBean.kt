package io.dcloud.H58D4092F.bean

import java.io.Serializable

/**
 * Serializable; serializing throws at runtime unless Params is Serializable too.
 */
data class SafeNoticeBean(
    val noticeTitle: String?,
    val params: Params
) : Serializable
