/*
 * Interpolator whose curve rises from 0 to a peak of 0.5 at the midpoint, then falls back to 0.
 */
package io.dcloud.H58D4092F

import android.view.animation.Interpolator

import kotlin.math.sqrt

internal object StartJumpInterpolator : Interpolator {
    // 前半段 y = 0.5 - 2(0.5 - x)^2，后半段 y = 0.5 - sqrt((x - 0.5)(1.5 - x))
    override fun getInterpolation(input: Float): Float {
        // For example, input 0.25 gives 0.375, and input 0.75 gives about 0.067.
        return if (input <= 0.5) {
            (0.5 - 2 * (0.5 - input) * (0.5 - input)).toFloat()
        } else {
            (0.5 - sqrt((input - 0.5f).toDouble() * (1.5f - input))).toFloat()
        }
    }
}
