package io.dcloud.H58D4092F.bean

import java.io.Serializable

/**
 * Serializable, and so is Params.
 */
data class SafeNoticeBean(
    val noticeTitle: String?,
    val params: Params
) : Serializable
