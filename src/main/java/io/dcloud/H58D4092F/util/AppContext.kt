@file:JvmName("AppContextKt")

package io.dcloud.H58D4092F.util

import android.content.Context
import io.dcloud.H58D4092F.SjsdApplication

/**
 * 全局的 Application Context
 * Kept out of Extended.kt, whose `val appContext` already compiles to ExtendedKt.getAppContext().
 */
fun getAppContext(): Context = SjsdApplication.getInstance()
