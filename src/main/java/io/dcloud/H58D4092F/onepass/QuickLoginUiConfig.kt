package io.dcloud.H58D4092F.onepass

import android.content.Context

import com.netease.nis.quicklogin.helper.UnifyUiConfig

/**
 * The look of the one-tap login page.
 */
object QuickLoginUiConfig {
    fun getUiConfig(context: Context): UnifyUiConfig = UnifyUiConfig.Builder().build()
}
