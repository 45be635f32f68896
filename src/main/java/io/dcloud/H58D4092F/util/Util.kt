/*
 * Small helpers for the current time string, phone number format and rounding to one decimal.
 */
package io.dcloud.H58D4092F.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 常用小工具
 */
object Util {

    /**
     * 当前时间，格式 yyyy-M-d HH:mm:ss（DateUtil.isOverDate 按此格式解析）
     */
    fun getCurrentTime(): String {
        return SimpleDateFormat("yyyy-M-d HH:mm:ss").format(Date())
    }

    /**
     * 是否11位手机号：1开头，第二位3–9
     */
    fun isPhoneNumber(phone: String?): Boolean {
        if (phone.isNullOrEmpty()) return false
        // The regex needs exactly 11 digits. "13912345678" matches, while "12912345678" and
        // "1391234567" do not.
        return Regex("^1[3-9]\\d{9}$").matches(phone)
    }

    /**
     * 保留一位小数（四舍五入），如 12.345 -> "12.3"
     */
    fun getXiaoshu(value: Double): String {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 12.35 rounds up to
        // "12.4".
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.HALF_UP).toString()
    }
}
