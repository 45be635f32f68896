/*
 * Rotates a list of notice titles in one text view. setList shows the first title at once.
 * startScroll starts a self-rescheduling Runnable that moves to the next title every INTERVAL
 * milliseconds and wraps at the end, and stopScroll cancels it.
 */
package io.dcloud.H58D4092F.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.dcloud.H58D4092F.bean.SafeNoticeBean

/**
 * A one-line notice ticker: shows the title of each notice in turn, moving on every few seconds while it scrolls.
 */
class ScrollTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var notices: List<SafeNoticeBean> = emptyList()
    private var index = 0

    private val next = object : Runnable {
        override fun run() {
            if (notices.isNotEmpty()) {
                // The modulo wraps the index, so with 3 notices it cycles 1, 2, 0, 1. With one
                // notice the same title is set again.
                index = (index + 1) % notices.size
                text = notices[index].noticeTitle
            }
            // The runnable posts itself again even when the list is empty, so ticking continues
            // until stopScroll.
            postDelayed(this, INTERVAL)
        }
    }

    fun setList(list: List<SafeNoticeBean>) {
        notices = list
        index = 0
        text = list.firstOrNull()?.noticeTitle
    }

    fun startScroll() {
        // Removing first keeps a repeated startScroll from running two chains at double speed.
        removeCallbacks(next)
        postDelayed(next, INTERVAL)
    }

    fun stopScroll() {
        removeCallbacks(next)
    }

    private companion object {
        const val INTERVAL = 3000L
    }
}
