/*
 * Draws letter-group headers for a RecyclerView list. getItemOffsets reserves a title-height gap
 * above each item whose baseIndexTag differs from the previous item's tag. onDraw paints the
 * header band into that gap, beneath the items. onDrawOver paints the first visible item's tag at
 * the list's top padding, above everything, so the current group's header stays pinned. Both draw
 * paths go through drawTitle with the same mTitleHeight, so the reserved gap and the painted band
 * always match in size.
 */
package io.dcloud.H58D4092F.widget.indexbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表的字母分组标题：每组第一项上方画出索引字母，当前组的标题悬停在列表顶部
 */
class SuspensionDecoration(context: Context, private val mDatas: List<BaseIndexPinyinBean>) :
    RecyclerView.ItemDecoration() {

    /**
     * 30dp converted with the screen density and truncated to Int; at density 3 this is 90 px. The
     * same value sets both the reserved gap and the band height.
     */
    private val mTitleHeight =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.resources.displayMetrics).toInt()
    private val mPadding =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics)
    private val mBackgroundPaint = Paint().apply { color = Color.parseColor("#f5f5f5") }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
    }

    /**
     * getOrNull gives null for a position outside mDatas, so callers can ask for position - 1 or
     * any index without a bounds check.
     */
    private fun tagAt(position: Int): String? = mDatas.getOrNull(position)?.baseIndexTag

    /** 该位置是否是一组的第一项 */
    private fun isGroupStart(position: Int): Boolean =
        position == 0 || tagAt(position) != tagAt(position - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Positions outside mDatas, such as RecyclerView.NO_POSITION (-1) for a view being
        // removed, and items without a tag get no gap.
        if (position < 0 || position >= mDatas.size || tagAt(position) == null) return
        if (isGroupStart(position)) outRect.set(0, mTitleHeight, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0 || position >= mDatas.size || tagAt(position) == null) continue
            if (isGroupStart(position)) {
                // The band sits just above the child's top, inside the gap that getItemOffsets
                // reserved for a group start.
                drawTitle(c, parent, child.top - mTitleHeight, tagAt(position)!!)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only a LinearLayoutManager supplies the first visible position; with any other layout
        // manager no header is pinned.
        val position = (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        val tag = tagAt(position) ?: return
        drawTitle(c, parent, parent.paddingTop, tag)
    }

    private fun drawTitle(c: Canvas, parent: RecyclerView, top: Int, tag: String) {
        c.drawRect(
            parent.paddingLeft.toFloat(), top.toFloat(),
            (parent.width - parent.paddingRight).toFloat(), (top + mTitleHeight).toFloat(), mBackgroundPaint
        )
        val fontMetrics = mTextPaint.fontMetrics
        // Centres the text vertically. Ascent is negative, so subtracting half of ascent+descent
        // moves the baseline below the band's middle: with a 90 px band, ascent -30 and descent 8,
        // the baseline is top + 45 + 11 = top + 56.
        val baseline = top + mTitleHeight / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2
        c.drawText(tag, parent.paddingLeft + mPadding, baseline, mTextPaint)
    }
}
