/*
 * Downloads a file over HTTP to a given directory and reports progress, success or failure to one
 * listener. execute checks its three arguments and builds the request, then OkHttp's enqueue runs
 * the transfer on its own thread, where save streams the body to disk. Every result goes through
 * mainHandler, so the listener is only called on the main thread and in the order the events were
 * posted. The listener is read when each posted event runs, so one set after execute still gets
 * the later events.
 */
package io.dcloud.H58D4092F.util

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 文件下载（用于更新 APK）
 * The transfer runs on OkHttp's thread; every listener call is posted to the main thread.
 */
class DownloadUtil {

    /**
     * Stays null until setListener; events posted while it is null are dropped.
     */
    private var listener: OnDownloadListener? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    fun setListener(listener: OnDownloadListener) {
        this.listener = listener
    }

    /**
     * 开始下载
     * @param params 下载地址、保存目录、文件名
     * A missing or empty parameter reports onDownloadFailed.
     */
    fun execute(vararg params: String?) {
        // getOrNull lets callers pass fewer than three values, and a missing one is treated like
        // an empty one.
        val url = params.getOrNull(0)
        val dir = params.getOrNull(1)
        val fileName = params.getOrNull(2)
        if (url.isNullOrEmpty() || dir.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            postFailed()
            return
        }
        // A malformed or unsupported URL makes the builder throw IllegalArgumentException, which
        // becomes onDownloadFailed instead of a crash.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            postFailed()
            return
        }
        // A new client is built for each call, so downloads share no connection pool.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                postFailed()
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // An IOException from save, including a failed HTTP status or a file that
                    // cannot be opened, reports failure. Progress events already posted stay
                    // queued before it.
                    save(response, File(dir, fileName))
                } catch (e: IOException) {
                    e.printStackTrace()
                    postFailed()
                }
            }
        })
    }

    /**
     * 写入文件并报告 0–100 的进度，只在百分比变化时报告
     */
    private fun save(response: Response, file: File) {
        response.use {
            val body = it.body()
            if (!it.isSuccessful || body == null) {
                // A non-2xx status is turned into an IOException, so it ends in onDownloadFailed
                // like a network error.
                throw IOException("HTTP ${it.code()}")
            }
            file.parentFile?.mkdirs()
            // This is -1 when the server sends no length, and then no progress is reported during
            // the copy.
            val total = body.contentLength()
            var done = 0L
            var lastProgress = -1
            body.byteStream().use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            // Integer percent. For example, total 1,000,000 and done 8,192 give 0,
                            // and done 500,000 gives 50.
                            val progress = (done * 100 / total).toInt()
                            // Posting only on change keeps the events to at most 101, one per
                            // whole percent.
                            if (progress != lastProgress) {
                                lastProgress = progress
                                mainHandler.post { listener?.onDownloading(progress) }
                            }
                        }
                    }
                    output.flush()
                }
            }
            // This covers an unknown length or a last step that never reached 100, so
            // onDownloading(100) always comes before onDownloadSuccess.
            if (lastProgress != 100) {
                mainHandler.post { listener?.onDownloading(100) }
            }
            val path = file.absolutePath
            mainHandler.post { listener?.onDownloadSuccess(path) }
        }
    }

    private fun postFailed() {
        mainHandler.post { listener?.onDownloadFailed() }
    }

    interface OnDownloadListener {
        /**
         * 下载进度 0–100
         */
        fun onDownloading(progress: Int)

        fun onDownloadFailed()

        /**
         * @param path 下载完成的文件的完整路径
         */
        fun onDownloadSuccess(path: String?)
    }
}
