package io.dcloud.H58D4092F.util

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 *@Description:    places the coin texts relative to the sign image
 */
internal class RidingCoinLayoutRunnable(
    private val coinParams: ConstraintLayout.LayoutParams,
    private val ivSign: ImageView,
    private val tvCoin: TextView,
    private val cashParams: ConstraintLayout.LayoutParams,
    private val tvCashMessage: TextView
) : Runnable {
    /**
     * Run only after layout, for example posted to a view. Before measuring, ivSign.height is 0
     * and both margins become 0.
     */
    override fun run() {
        /**
         * margins depend on the measured height of the sign image
         */
        coinParams.bottomMargin = ivSign.height / 8
        tvCoin.layoutParams = coinParams
        // Integer division: a 200 px sign gives a 100 top margin here and a 25 bottom margin
        // above.
        cashParams.topMargin = (ivSign.height / 2)
        tvCashMessage.layoutParams = cashParams
    }
}
