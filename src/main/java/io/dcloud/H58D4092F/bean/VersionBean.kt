package io.dcloud.H58D4092F.bean

/**
 * An app version from getApp: type 0 is Android; file is the APK's URL; isForce 1 forces the update.
 */
data class VersionBean(
    val type: Int,
    val versionCode: String,
    val version: String,
    val isForce: Int,
    val content: String,
    val file: String
)
