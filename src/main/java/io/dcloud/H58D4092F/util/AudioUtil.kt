/*
 * Plays the order-cancelled sound through PlayLocalAudioUtil, stopping any sound already playing
 * before it sets up and plays the clip.
 */
package io.dcloud.H58D4092F.util

import android.app.Activity

/**
 * 订单提示音
 */
class AudioUtil {

    /**
     * 播放订单取消的提示音，先停掉正在播放的声音
     */
    fun playCancelOrderAudio(activity: Activity) {
        PlayLocalAudioUtil.stopPlay()
        PlayLocalAudioUtil.instance(activity)
        PlayLocalAudioUtil.playAudio(activity, "removeOrder.mp3")
    }
}
