/*
 * Draws an A–Z plus # letter column and scrolls a list to the letter touched. setmSourceDatas
 * converts each item's target text to pinyin, tags the item with its first letter, and sorts the
 * caller's list in place. Touches map the finger's y position to a letter, show that letter in the
 * optional popup TextView, and scroll the layout manager to the first item with that tag. The
 * setters return this so they can be chained, and setNeedRealIndex must be called before
 * setmSourceDatas to take effect.
 */
package io.dcloud.H58D4092F.widget.indexbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/**
 * 右侧字母索引栏：按拼音首字母给数据排序、分组，触摸字母时把列表滚到该字母的第一项
 */
class IndexBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * 27 entries: the letters A to Z, then #.
         */
        private val INDEX_STRING = ('A'..'Z').map { it.toString() } + "#"
        private val FORMAT = HanyuPinyinOutputFormat().apply { toneType = HanyuPinyinToneType.WITHOUT_TONE }

        /**
         * 文字的拼音（大写、无声调），非汉字原样保留
         */
        fun toPinyin(text: String): String {
            val sb = StringBuilder()
            for (c in text) {
                // pinyin4j returns null for characters that are not Chinese, and its format
                // exception is caught here. Both cases keep the character as it is.
                val pinyins = try {
                    PinyinHelper.toHanyuPinyinStringArray(c, FORMAT)
                } catch (e: Exception) {
                    null
                }
                // For a character with several readings, only the first one is used.
                sb.append(if (pinyins.isNullOrEmpty()) c.toString() else pinyins[0])
            }
            // Mixed text such as "a张" becomes "AZHANG".
            return sb.toString().uppercase()
        }
    }

    private var mIndexDatas: List<String> = INDEX_STRING
    private var mSourceDatas: List<BaseIndexPinyinBean>? = null
    private var mPressedShowTextView: TextView? = null
    /**
     * This is only read inside setmSourceDatas, so changing it afterwards does not rebuild the
     * letters.
     */
    private var isNeedRealIndex = false
    private var mLayoutManager: LinearLayoutManager? = null

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }

    fun setmPressedShowTextView(textView: TextView?): IndexBar {
        mPressedShowTextView = textView
        return this
    }

    /**
     * true：只显示数据里有的字母
     */
    fun setNeedRealIndex(needRealIndex: Boolean): IndexBar {
        isNeedRealIndex = needRealIndex
        return this
    }

    fun setmLayoutManager(layoutManager: LinearLayoutManager?): IndexBar {
        mLayoutManager = layoutManager
        return this
    }

    /**
     * 给每项设置索引字母（拼音首字母，其余为 #），并就地排序：先按字母（# 在最后），再按拼音
     */
    fun <T : BaseIndexPinyinBean> setmSourceDatas(datas: MutableList<T>): IndexBar {
        val pinyins = HashMap<BaseIndexPinyinBean, String>()
        for (item in datas) {
            val pinyin = toPinyin(item.getTarget())
            pinyins[item] = pinyin
            val first = pinyin.firstOrNull()
            // Text starting with a digit, symbol or empty string gets "#".
            item.baseIndexTag = if (first != null && first in 'A'..'Z') first.toString() else "#"
        }
        // false sorts before true, so "#" items come last. Items are then ordered by letter, and
        // within a letter by full pinyin.
        datas.sortWith(compareBy<T>({ it.baseIndexTag == "#" }, { it.baseIndexTag }, { pinyins[it] }))
        mSourceDatas = datas
        if (isNeedRealIndex) {
            // distinct keeps the sorted order, so the bar shows only the letters present, with "#"
            // last.
            mIndexDatas = datas.mapNotNull { it.baseIndexTag }.distinct()
        }
        return this
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mIndexDatas.isEmpty()) return
        // Each letter gets an equal slice of the height, and its text is centred vertically in
        // that slice.
        val gap = height.toFloat() / mIndexDatas.size
        val fontMetrics = mPaint.fontMetrics
        for (i in mIndexDatas.indices) {
            val baseline = gap * i + gap / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2
            canvas.drawText(mIndexDatas[i], width / 2f, baseline, mPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Returning true even here keeps the MOVE events coming to this view.
                if (mIndexDatas.isEmpty() || height == 0) return true
                // The letter is chosen by the finger's share of the height. With a height of 540
                // and 27 letters, y = 100 gives 5, which is "F". Positions outside the view are
                // clamped to the first or last letter.
                val index = (event.y / height * mIndexDatas.size).toInt().coerceIn(0, mIndexDatas.size - 1)
                val tag = mIndexDatas[index]
                mPressedShowTextView?.visibility = VISIBLE
                mPressedShowTextView?.text = tag
                // A letter with no items, possible with the full A–Z bar, leaves the list where it
                // is.
                val position = mSourceDatas?.indexOfFirst { it.baseIndexTag == tag } ?: -1
                if (position >= 0) {
                    mLayoutManager?.scrollToPositionWithOffset(position, 0)
                }
            }
            else -> mPressedShowTextView?.visibility = GONE
        }
        return true
    }
}
