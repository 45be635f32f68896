package io.dcloud.H58D4092F.util

/**
 *@Description:    creates the CommDialogUtils instance
 */
internal object CommDialogUtilsFactory : () -> CommDialogUtils {
    override fun invoke(): CommDialogUtils {
        // Each call builds a fresh CommDialogUtils; no instance is cached or shared.
        return CommDialogUtils()
    }
}
