/*
 * Share title, info, image and URL are all nullable; activity_switch defaults to 0 when omitted.
 */
package io.dcloud.H58D4092F.bean

data class ShareImgBean(
    val share_title: String?,
    val share_info: String?,
    val share_img: String?,
    val share_url: String?,
    val activity_switch: Int = 0
)
