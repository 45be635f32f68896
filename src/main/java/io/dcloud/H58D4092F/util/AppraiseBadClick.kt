/*
 * Click listener for a bad appraisal: it sets the evaluate holder to 2, greys the good label,
 * colours the bad label and enables the appraise button.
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
 *@Description:    selects the bad appraisal
 */
internal class AppraiseBadClick(
    private val evaluate: Ref.IntRef,
    private val tvGood: TextView,
    private val activity: Activity,
    private val tvBad: TextView,
    private val btnAppraise: Button
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // AppraiseSubmitClick treats 2 as a bad appraisal and then refuses to submit an empty
        // reason.
        evaluate.element = 2
        tvGood.textColor = ContextCompat.getColor(activity, R.color._666666)
        tvBad.textColor = ContextCompat.getColor(activity, R.color._fb4e51)
        btnAppraise.isEnabled = true
    }

}
