package io.dcloud.H58D4092F.util

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 *@Description:    creates the job used by the dialogs
 */
internal object CommDialogJobFactory : () -> CompletableJob {
    override fun invoke(): CompletableJob {
        // Each call returns a new job with no parent, so nothing else can cancel it.
        return Job()
    }
}
