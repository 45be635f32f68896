/*
 * Submit click that hands the star count, entered text and evaluate value to block, in that order.
 */
package io.dcloud.H58D4092F.util

import android.widget.Button
import android.widget.EditText
import cn.jalrimex.comm.util.ToastUtil
import kotlin.jvm.internal.Ref

/**
 *@Description:    submits the appraisal; a bad one needs a reason
 */
internal class AppraiseSubmitClick(
    private val etAppraise: EditText,
    private val evaluate: Ref.IntRef,
    private val block: (Int, String, Int) -> Unit,
    private val starCount: Ref.IntRef
) : (Button) -> Unit {
    override fun invoke(it: Button) {

        // A bad appraisal (2) with empty text only shows a warning toast, and block is not called.
        if (etAppraise.getTextStr().isEmpty() && evaluate.element == 2) {
            ToastUtil.showWarnToast("请输入您差评的原因吧，司机看不到哒~")
            return
        }

        block(starCount.element, etAppraise.getTextStr(), evaluate.element)
    }
}
