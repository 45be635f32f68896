/*
 * Adds an afterTextChanged callback that shows how many of 60 characters are left in the appraise
 * text.
 */
package io.dcloud.H58D4092F.util

import android.widget.EditText
import android.widget.TextView
import org.jetbrains.anko.sdk27.coroutines.__TextWatcher

/**
 *@Description: shows how many of the 60 characters are left
 */
internal class AppraiseTextWatcherSetup(private val tvAppraiseCount: TextView, private val etAppraise: EditText) :
    (__TextWatcher) -> Unit {
    override fun invoke(watcher: __TextWatcher) {
        watcher.afterTextChanged {
            // For example, 15 typed characters show 45.
            tvAppraiseCount.text = (60 - etAppraise.getTextStr().length).toString()
        }
    }
}
