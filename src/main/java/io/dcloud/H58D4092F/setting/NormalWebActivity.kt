/*
 * Shows a web page inside a WebView, with the title and address taken from the launching intent's
 * "web_title" and "web_url" extras, and answers the page's file-upload requests with the camera.
 * initData configures the WebView through initWebView before loading the address. When the page
 * asks for a file with capture, MyChromeWebClient stores the page's callback in mUploadMessage
 * (older openFileChooser path) or mUploadCallbackAboveL (onShowFileChooser path) and starts the
 * camera. onActivityResult then hands the captured Uri back through whichever callback is set and
 * clears it. A callback must therefore be stored before the camera result comes back, and imageUri
 * must still hold the photo target at that point.
 */
package io.dcloud.H58D4092F.setting

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.FileProvider

import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.base.BaseActivity
import io.dcloud.H58D4092F.util.PhotoUtils
import io.dcloud.H58D4092F.util.toastWarn
import io.dcloud.H58D4092F.widget.CommTitleView

import java.io.File

class NormalWebActivity: BaseActivity() {
    /**
     * Pending callback from the single-Uri openFileChooser path; set by MyChromeWebClient and
     * cleared once onActivityResult delivers a value.
     */
    private var mUploadMessage: ValueCallback<Uri?>? = null

    /**
     * Pending callback from onShowFileChooser; it takes priority over mUploadMessage in
     * onActivityResult and is cleared after one delivery.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri?>>? = null
    /**
     * Target the camera writes the photo to, set by takePhoto and used as the result when the
     * camera returns no data Uri.
     */
    private var imageUri:Uri? = null
    private var webUrl:String? = null
    companion object{
        private const val PHOTO_REQUEST: Int = 100
        private const val VIDEO_REQUEST: Int = 120
    }
    override fun cancelRequest() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_normal_web
    }

    override fun initData() {
        if (findViewById<CommTitleView>(R.id.comm_title) != null) {
            findViewById<CommTitleView>(R.id.comm_title).setTitle(intent?.getStringExtra("web_title"))
        }
        // If the extra is missing, webUrl stays null and no page is loaded, although the WebView
        // is still configured.
        webUrl = intent?.getStringExtra("web_url")
        initWebView()

        if (this.webUrl != null) {
            if (findViewById<WebView>(R.id.webView) != null) {
                findViewById<WebView>(R.id.webView).loadUrl(this.webUrl!!)
            }
        }
    }

    /**
     * 设置WebView
     */
    private fun initWebView() {
        val webSetting: WebSettings = findViewById<WebView>(R.id.webView).getSettings()
        //关闭预览
        webSetting.loadWithOverviewMode = false
        //保存表单数据
        webSetting.saveFormData = true
        webSetting.setSupportZoom(true)
        //开启缩放
        webSetting.builtInZoomControls = true
        //关闭缩放按钮
        webSetting.displayZoomControls = false
        //开启应用缓存
        webSetting.setAppCacheEnabled(true)
        // The cache mode is LOAD_NO_CACHE, so pages are fetched from the network rather than from
        // the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE)
        // Makes the page honour its viewport meta tag; the initial scale below then fixes the
        // starting zoom at 100%.
        webSetting.setUseWideViewPort(true)
        //缩放至屏幕的大小(缩放百分比)
        findViewById<WebView>(R.id.webView).setInitialScale(100)
        //设置处理脚本支持
        webSetting.javaScriptEnabled = true
        //设置不阻塞网络图片,提高页面的加载速度
        webSetting.blockNetworkImage = false
        //设置有dom存储模式
        webSetting.setDomStorageEnabled(true)
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //适当的时候处理混合内容模式
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        }
        //设置加载的文字占比
        webSetting.setTextZoom(100)
        //设置可以访问文件
        webSetting.setAllowContentAccess(true)
        webSetting.setAllowFileAccess(true)
        findViewById<WebView>(R.id.webView).webChromeClient = MyChromeWebClient()
        // Returning true from shouldOverrideUrlLoading tells the WebView not to load the URL
        // itself; false lets the WebView load it normally.
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val hitTestResult = view.hitTestResult
                //处理微信支付跳转
                if (url.startsWith("weixin://")) {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        } else {
                            toastWarn("请安装最新版微信")
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        toastWarn("请安装最新版微信")
                    }
                    return true
                }

                // Every other scheme goes through the first branch: a non-empty URL is loaded into
                // this same view only when hitTestResult is null, and otherwise falls to the
                // default handling.
                if (!url.startsWith("alipay://") && !url.startsWith("tel:")) {
                    if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                        view.loadUrl(url)
                        return true
                    }
                } else {
                    //处理支付宝跳转和拨号
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                            return true
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        findViewById<WebView>(R.id.webView).setDownloadListener(object :
            DownloadListener {
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                // Downloads are handed to an external app; the WebView never saves the file
                // itself.
                if (url != null && !TextUtils.isEmpty(url)) {
                    downloadByBrowser(url)
                }
            }
        })
    }

    /*
    * 使用外部浏览器下载
    * @param url
    */
    private fun downloadByBrowser(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            // When no app can handle the URL, the download is dropped without any message to the
            // user.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 获取照片或者视频
     */
    private fun showTakePhotoOrVideo(acceptType: String) {
        if (acceptType.contains("image")) {
            takePhoto()
        } else if (acceptType.contains("video")) {
            recordVideo()
        }
    }

    /**
     * 录像
     */
    private fun recordVideo() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        //0代表压缩录像视频质量 1代表高质量录像
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        //限制时长
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10)
        startActivityForResult(intent, VIDEO_REQUEST)
    }

    /**
     * 拍照
     */
    private fun takePhoto(){
        val destDir = Environment.getExternalStorageDirectory()
        // The file name comes from the thread CPU time in milliseconds, e.g.
        // "/storage/emulated/0/1234.jpg".
        val path = destDir.path + "/" + SystemClock.currentThreadTimeMillis() + ".jpg"
        val file = File(path)
        imageUri = Uri.fromFile(file)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            imageUri = FileProvider.getUriForFile(this, "io.dcloud.H58D4092F.fileProvider", file)
        }
        //启动相机程序
        PhotoUtils.takePicture(this, imageUri, PHOTO_REQUEST)
    }

    /**
     * 调用系统相机完成后返回
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both request codes return early when no callback is pending, so a late or repeated
        // result is ignored.
        if (requestCode == PHOTO_REQUEST){
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return
            }
            var result: Uri? = null
            if (resultCode == Activity.RESULT_OK) {
                // The camera writes the photo to imageUri and usually returns no data uri.
                result = data?.data ?: imageUri
            }
            if (mUploadCallbackAboveL != null) {
                // The array callback gets its values from onActivityResultAboveL, so the result
                // computed above is used only for mUploadMessage.
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (mUploadMessage != null) {
                mUploadMessage!!.onReceiveValue(result)
                mUploadMessage = null
            }
        }else if (requestCode == VIDEO_REQUEST) {
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return
            }
            var result: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.data
            }
            if (mUploadCallbackAboveL != null) {
                if (resultCode == RESULT_OK) {
                    // On success with no data, result is null, so the page receives an array
                    // holding one null entry.
                    mUploadCallbackAboveL!!.onReceiveValue(arrayOf<Uri?>(result))
                } else {
                    mUploadCallbackAboveL!!.onReceiveValue(arrayOf<Uri?>())
                }
                mUploadCallbackAboveL = null
            } else if (mUploadMessage != null) {
                if (resultCode == RESULT_OK) {
                    mUploadMessage!!.onReceiveValue(result)
                } else {
                    // On cancel the single-Uri path receives Uri.EMPTY, while the array path
                    // receives an empty array.
                    mUploadMessage!!.onReceiveValue(Uri.EMPTY)
                }
                mUploadMessage = null
            }
        }
    }

    /**
     * Builds the array for mUploadCallbackAboveL from a photo result and clears the callback; it
     * returns early for any request code other than PHOTO_REQUEST.
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != PHOTO_REQUEST || mUploadCallbackAboveL == null) {
            return
        }
        var results: Array<Uri?>? = null
        if (resultCode == Activity.RESULT_OK) {
            // A camera that wrote straight to imageUri returns no data string or clip data, so
            // imageUri becomes the single result.
            if (data == null || (data.dataString == null && data.clipData == null)) {
                results = arrayOf(imageUri)
            } else {
                val dataString = data.dataString
                val clipData: ClipData? = data.clipData
                if (clipData != null) {
                    results = Array<Uri?>(clipData.itemCount) { i ->
                        val item = clipData.getItemAt(i)
                        item.uri
                    }
                }
                // When both are present, the data string replaces the clip-data array, e.g. three
                // clip items plus a data string yield one Uri.
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
            }
        }

        // On a cancelled capture results is still null, and null is what the page receives.
        mUploadCallbackAboveL!!.onReceiveValue(results)
        mUploadCallbackAboveL = null
    }


    /**
     * 处理网页的文件选择
     */
    inner class MyChromeWebClient : WebChromeClient() {
            /**
             * Both shorter overloads only store the callback and start no capture.
             */
            fun openFileChooser(uploadMsg: ValueCallback<Uri?>) {
                mUploadMessage = uploadMsg
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri?>, acceptType: String?) {
                mUploadMessage = uploadMsg
                if (acceptType != null && acceptType.isEmpty()) {
                }
            }

            override fun openFileChooser(uploadMsg: ValueCallback<Uri?>, acceptType: String?, capture: String?) {
                // The camera is used only when the page asked for capture and gave a non-empty
                // accept type; otherwise this overload stores nothing.
                val getMedia = !TextUtils.isEmpty(capture)
                if (acceptType != null && acceptType.isNotEmpty() && getMedia) {
                    mUploadMessage = uploadMsg
                    showTakePhotoOrVideo(acceptType)
                }
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri?>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                val capture = fileChooserParams.isCaptureEnabled
                val acceptTypes = fileChooserParams.acceptTypes
                if (acceptTypes == null || acceptTypes.isEmpty()) return super.onShowFileChooser(
                    webView,
                    filePathCallback,
                    fileChooserParams
                )
                var isVideo: Boolean = false
                for (type in acceptTypes) {
                    if (type.contains("video")) {
                        isVideo = true
                        break
                    }
                }
                if (isVideo && capture) {
                    //调用系统照相机录制
                    recordVideo()
                    // The callback is stored after the camera starts; the result arrives later in
                    // onActivityResult, after this assignment has run.
                    mUploadCallbackAboveL = filePathCallback
                    return true
                }
                var isImage: Boolean = false
                for (type in acceptTypes) {
                    if (type.contains("image")) {
                        isImage = true
                        break
                    }
                }
                if (isImage && capture) {
                    //调用系统相机拍照
                    takePhoto()
                    mUploadCallbackAboveL = filePathCallback
                    return true
                }
                // Without capture, or with no image or video type, the default WebChromeClient
                // handling applies.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //清理WebView
        if (findViewById<WebView>(R.id.webView) != null) {
            // The chrome client is detached and a blank page loaded before destroy, so the page
            // stops running and no further callbacks reach this activity.
            findViewById<WebView>(R.id.webView).webChromeClient = null
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            findViewById<WebView>(R.id.webView).clearHistory()
            findViewById<WebView>(R.id.webView).destroy()
        }
    }

    /**
     * 按返回键，看页面是否可以返回
     */
    override fun onBackPressed() {
        // Back first walks the WebView's own history and closes the activity only when there is no
        // earlier page.
        if (findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            finish()
        }
    }
}
