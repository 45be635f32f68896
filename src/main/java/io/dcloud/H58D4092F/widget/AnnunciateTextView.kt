/*
 * A TextView that always reports itself as focused, so a single-line marquee keeps scrolling
 * without holding real focus.
 */
package io.dcloud.H58D4092F.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * @Description: android:focusable="true"
 * android:focusableInTouchMode="true"
 * android:singleLine="true"
 * android:ellipsize="marquee"
 * 滚动这个三个属性是需要添加的才能滚动
 */
class AnnunciateTextView : AppCompatTextView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    
    /**
     * TextView animates a marquee only while it is focused or selected, so returning true lets the
     * scrolling start whichever view actually has focus.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
