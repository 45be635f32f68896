package io.dcloud.H58D4092F.util

import android.content.Context
import android.media.MediaPlayer

/**
 * 播放 assets 目录下的本地音频
 * One MediaPlayer is shared; each playAudio resets it to the named file.
 */
object PlayLocalAudioUtil {

    /**
     * null until instance() is called, and again after onDestroy()
     */
    var player: MediaPlayer? = null
        private set

    /**
     * 创建播放器，已有则保留
     */
    fun instance(context: Context) {
        if (player == null) {
            player = MediaPlayer()
        }
    }

    /**
     * 播放 assets 下名为 name 的文件，如 "over.mp3"
     * Playback errors are logged and swallowed, so a missing file or a busy player never breaks a screen.
     */
    fun playAudio(context: Context, name: String) {
        val mediaPlayer = player ?: MediaPlayer().also { player = it }
        try {
            mediaPlayer.reset()
            context.assets.openFd(name).use { fd ->
                mediaPlayer.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            }
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止播放，播放器保留以便再次播放
     */
    fun stopPlay() {
        try {
            player?.run {
                if (isPlaying) stop()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * 释放播放器
     */
    fun onDestroy() {
        player?.release()
        player = null
    }
}
