package io.dcloud.H58D4092F.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import io.dcloud.H58D4092F.R
import io.dcloud.H58D4092F.util.DateUtil

/**
 * 圆形倒计时：灰色底圈上画剩余时间的弧，中间显示剩余的 xx'xx''
 * The arc starts at the top and shrinks clockwise as the seconds pass (DateUtil.getStartAngle /
 * getSweepAngle); setCustomProgress takes the seconds that remain.
 */
class CountDownProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 倒计时总秒数 */
    private var countdownTime = 0

    /** 剩余秒数 */
    private var remaining = 0

    private val ringWidth = resources.displayMetrics.density * 3

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = ContextCompat.getColor(context, R.color._eeeeee)
    }

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color._00b356)
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = ContextCompat.getColor(context, R.color._00b356)
    }

    private val arcRect = RectF()

    /**
     * 设置倒计时总时间并从头开始
     * @param seconds 总秒数
     */
    fun setCountdownTime(seconds: Int) {
        countdownTime = seconds.coerceAtLeast(0)
        remaining = countdownTime
        invalidate()
    }

    /**
     * 设置剩余秒数，超出 0..总时间 的值按边界处理
     */
    fun setCustomProgress(progress: Int) {
        remaining = progress.coerceIn(0, countdownTime)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom)
        if (size <= 0) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val radius = (size - ringWidth) / 2f
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawCircle(cx, cy, radius, circlePaint)
        if (countdownTime > 0 && remaining > 0) {
            // per degrees for each second; the part already passed is left out of the arc.
            val per = 360f / countdownTime
            val passed = (countdownTime - remaining).toLong()
            canvas.drawArc(arcRect, DateUtil.getStartAngle(per, passed), DateUtil.getSweepAngle(per, passed), false, arcPaint)
        }
        // "05'00''" fits inside the ring at about a fifth of its size.
        textPaint.textSize = size / 5f
        val baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(DateUtil.formatSecond(remaining.toLong()), cx, baseline, textPaint)
    }
}
