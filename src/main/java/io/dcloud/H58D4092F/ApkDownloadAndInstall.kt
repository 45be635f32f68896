/*
 * Downloads an APK for the given version into the activity's external cache directory and shows
 * progress on the bar and text view it is handed. On success it opens the file through an
 * ACTION_VIEW intent typed as an Android package, using the URI from activity.transform, which
 * also receives the intent. Success and failure both dismiss the activity's download dialog.
 */
package io.dcloud.H58D4092F

import android.content.Intent
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView

import io.dcloud.H58D4092F.util.DateUtil
import io.dcloud.H58D4092F.util.DownloadUtil
import io.dcloud.H58D4092F.util.toastError

import java.util.Date

class ApkDownloadAndInstall(private val activity: MainActivity, private val version: String, private val url: String) : (ProgressBar, TextView) -> Unit {
    override fun invoke(pb: ProgressBar, tv: TextView) {
        // For version "2.1" the name is "Kskd_2.1_", then getYMD's string for now, then ".apk". A
        // second download of that version with the same getYMD string reuses the name.
        val apkName = "Kskd_${version}_" + DateUtil.getYMD(Date(System.currentTimeMillis())) + ".apk"
        val downloadUtil = DownloadUtil()
        downloadUtil.setListener(object : DownloadUtil.OnDownloadListener {
            override fun onDownloading(progress: Int) {
                Log.e("TAG", "   progress ==" + progress);
                pb.progress = progress
                tv.text = "$progress" + "/" + "100"
            }

            override fun onDownloadFailed() {
                toastError("下载错误")
                activity.downLoadDialog?.dismiss()
            }

            override fun onDownloadSuccess(path: String?) {
                // A null path skips the install, but the dialog is still dismissed.
                if (path != null) {
                    var intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setDataAndType(activity.transform(path, intent), "application/vnd.android.package-archive")
                    activity.startActivity(intent)
                }
                activity.downLoadDialog?.dismiss()
            }

        })
        downloadUtil.execute(url, "${activity.externalCacheDir}", apkName)
    }
}
