/*
 * Click listener for a good appraisal: it sets the evaluate holder to 1, colours the good label,
 * greys the bad label and enables the appraise button.
 */
package io.dcloud.H58D4092F.util

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import io.dcloud.H58D4092F.R
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.textColor

/**
 *
 *@Description:    selects the good appraisal
 */
internal class AppraiseGoodClick(
    private val evaluate: Ref.IntRef,
    private val tvGood: TextView,
    private val activity: Activity,
    private val tvBad: TextView,
    private val btnAppraise: Button
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With 1, AppraiseSubmitClick lets the appraisal be sent with empty text.
        evaluate.element = 1
        tvGood.textColor = ContextCompat.getColor(activity, R.color._00b356)
        tvBad.textColor = ContextCompat.getColor(activity, R.color._666666)
        btnAppraise.isEnabled = true
    }

}
