/*
 * Wraps a nullable VersionBean together with a nullable URL string; either may be absent.
 */
package io.dcloud.H58D4092F.bean

data class UpdateVersionBean(
    val data: VersionBean?,
    val url: String?
)
