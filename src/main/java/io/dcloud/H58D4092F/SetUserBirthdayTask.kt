/*
 * Sends a birthday update to the server on the IO dispatcher. When the response passes isOk, it
 * writes the birthday into the stored user and shows the given date in the user fragment. The
 * pending request is kept on the activity in userBirthdayAsync, so each run cancels the previous
 * one first. Other failures print the error and show a toast.
 */
package io.dcloud.H58D4092F

import io.dcloud.H58D4092F.net.SjsdApi
import io.dcloud.H58D4092F.util.Store
import io.dcloud.H58D4092F.util.cancelByActive
import io.dcloud.H58D4092F.util.isOk
import io.dcloud.H58D4092F.util.toastError

import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetUserBirthdayTask(
    private val activity: MainActivity,
    private val birthday: String,
    private val date: Date,
) {
    suspend fun run() {
        try {
            //1.取消以前的协程
            activity.userBirthdayAsync?.cancelByActive()

            //2.申明全局协程,做成全局变量可按需取消
            val payloadResult = withContext(Dispatchers.IO) {
                // The request is stored before awaiting so that a later run can cancel it.
                activity.userBirthdayAsync =
                    SjsdApi.getFastSjsdService()?.setUserBirthdayAsync(birthday)
                activity.userBirthdayAsync?.await()
            }

            //3.设置UI
            if (payloadResult.isOk()) {
                // If the stored user is null, apply is skipped and null is written back.
                val user = Store.getInstance().user?.apply {
                    this.birthday = this@SetUserBirthdayTask.birthday
                }
                Store.getInstance().user = user
                activity.userFragment?.showBirthday(date)

            } else {
                "设置失败~".toastError()
            }
        } catch (e: CancellationException) {
            // Cancellation is only logged, with no toast, so a replaced request stays silent.
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
            "获取生日失败~".toastError()
        }
    }
}
