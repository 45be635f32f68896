package io.dcloud.H58D4092F.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 路线距离、时间的显示
 */
object AMapUtil {

    /**
     * 米转成显示的距离：不足1000米显示 "x米"，否则 "x.x公里"
     * @param lenMeter 距离，单位米
     */
    fun getFriendlyLength(lenMeter: Int): String {
        if (lenMeter < 1000) {
            return "${lenMeter}米"
        }
        val km = BigDecimal(lenMeter).divide(BigDecimal(1000), 1, RoundingMode.HALF_UP)
        return "${km}公里"
    }

    /**
     * 秒转成显示的时间：如 "1小时5分钟"、"12分钟"，不足1分钟显示 "1分钟"
     * @param second 时间，单位秒
     */
    fun getFriendlyTime(second: Int): String {
        // Rounded up, so 61 seconds is 2 minutes.
        val minutes = (second + 59) / 60
        if (minutes < 1) {
            return "1分钟"
        }
        val hour = minutes / 60
        val minute = minutes % 60
        return if (hour > 0) {
            if (minute > 0) "${hour}小时${minute}分钟" else "${hour}小时"
        } else {
            "${minute}分钟"
        }
    }

    /**
     * 米转成公里，保留两位小数，如 12345 -> "12.35"
     * @param lenMeter 距离，单位米，为 null 时返回 null
     */
    fun getDistanceKilometre(lenMeter: Int?): String? {
        if (lenMeter == null) return null
        return BigDecimal(lenMeter).divide(BigDecimal(1000), 2, RoundingMode.HALF_UP).toString()
    }
}
