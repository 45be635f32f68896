/*
 * Wraps one Boolean flag, so data class equality compares that flag alone.
 */
package io.dcloud.H58D4092F.bean

data class AllPermissionsAllGranted(
        val allGranted: Boolean
)
