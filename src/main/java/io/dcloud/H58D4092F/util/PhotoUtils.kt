package io.dcloud.H58D4092F.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

/**
 * 拍照
 */
object PhotoUtils {

    /**
     * 打开相机拍照，照片写入 imageUri，结果回到 onActivityResult(requestCode)
     * Without a camera app nothing happens.
     */
    fun takePicture(activity: Activity, imageUri: Uri?, requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        // A content:// uri from the FileProvider needs the camera app to be allowed to write it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
