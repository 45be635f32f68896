/*
 * Formats and compares time values: second counts become minute-second strings, timestamps become
 * today, yesterday or day-before labels, elapsed hours are tested against a limit, and date
 * patterns are converted. It also rounds doubles and computes arc angles for a seconds dial. Each
 * date method builds its own SimpleDateFormat per call, so no formatter instance is shared between
 * calls.
 */
package io.dcloud.H58D4092F.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CancellationException

/**
 * 日期工具类
 */
object DateUtil {
    val datePattern = "yyyy-MM-dd"
    val monthDotDayPattern = "MM.dd"

    /**
     * 传入的时间单位是秒
     * 返回上述时间形式  xx'xx''
     */
    fun formatSecond(second: Long): String {
        // Each part is padded to two digits only when it has one digit, so 125 gives 02'05'' while
        // 6000 gives 100'00''.
        val min = second / 60
        val sec = second % 60
        val builder = StringBuilder()
        if (min.toString().length == 1) builder.append("0")
        builder.append("${min}'")
        if (sec.toString().length == 1) builder.append("0")
        builder.append("${sec}''")
        return builder.toString()
    }

    fun formatOrderDate(netDate: String?): String? {
        return try {
            // Parsing and then reformatting yields a fixed-width string, so the substring offsets
            // below always land on year, month, day, hour and minute.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = simpleDateFormat.parse(netDate) /*2012-10-22 18:35:00*/
            val today = Date()
            val s = simpleDateFormat.format(date)
            val year = s.substring(0, 4).toInt()
            val month = s.substring(5, 7).toInt()
            val day = s.substring(8, 10).toInt()
            val hours = s.substring(11, 13)
            val minutes = s.substring(14, 16)

            // Today is split the same way; year, then month, then day are compared, each only when
            // today's previous field is not greater.
            val todayS = simpleDateFormat.format(today)
            val tody_year = todayS.substring(0, 4).toInt()
            val today_month = todayS.substring(5, 7).toInt()
            val today_day = todayS.substring(8, 10).toInt()
            //当前年份值   当前月份值   和当前天

            if (tody_year > year) {
                return "${year}-${
                    s.substring(
                        5,
                        7
                    )
                }-${s.substring(8, 10)} $hours:$minutes"
            } else {
                if (today_month > month) {
                    return "${year}-${
                        s.substring(
                            5,
                            7
                        )
                    }-${s.substring(8, 10)} $hours:$minutes"
                } else {
                    if (today_day > day) {//同月，判断日期
                        // With today on day 10 and the input on day 8, diff is 2, giving 前天 09:30
                        // for a 09:30 input; a diff of 1 gives 昨天.
                        val diff = today_day - day
                        if (diff > 2) {
                            return "${year}-${
                                s.substring(
                                    5,
                                    7
                                )
                            }-${s.substring(8, 10)} $hours:$minutes"
                        } else {
                            return if (diff == 2) {
                                "前天 $hours:$minutes"
                            } else {
                                "昨天 $hours:$minutes"
                            }
                        }
                    } else {
                        return "今天 $hours:$minutes"
                    }
                }
            }
        } catch (c: CancellationException) {
            c.printStackTrace()
            null
        } catch (e: Throwable) {
            e.printStackTrace()
            netDate
        }
    }

    /**
     * 判断两个时间相差多少
     * @param tableTime 和当前时间进行比较
     * @param hour 超时时间
     * 单位是小时
     */
    @Throws(Exception::class)
    fun isOverDate(tableTime: String, hour: Int): Boolean {
        // An empty time counts as overdue without parsing anything.
        if ("" == tableTime) {
            return true
        }
        val localTime = Util.getCurrentTime()
        val sdf = SimpleDateFormat("yyyy-M-d HH:mm:ss")
        val begin = sdf.parse(tableTime)
        val end = sdf.parse(localTime)
        val cha = end.time - begin.time
        println("cha-->$cha")
        if (cha < 0) return false
        // Milliseconds become hours and the limit must be strictly exceeded, so 3.5 hours against
        // 3 is true and exactly 3 is false.
        val result = cha * 1.0 / 3600000
        println("result-->$result")
        return result > hour

    }

    /**
     * 根据日期取得月有多少天
     */
    fun getDaysOfMonth(date: Date?): Int {
        val c = Calendar.getInstance()
        c.time = date
        return c.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun saveTwoDecimals(data: Double): String {
        // BigDecimal(double) keeps the exact binary value, so 1.005 becomes 1.00, and the scale
        // keeps trailing zeros, so 2.0 gives 2.00.
        val bgDist = BigDecimal(data)
        return bgDist.setScale(2, RoundingMode.HALF_UP).toString()
    }

    fun saveThreeDecimalsToFloat(data: Double): Float {
        val bgDist = BigDecimal(data)
        return bgDist.setScale(3, RoundingMode.HALF_UP).toFloat()
    }

    fun getYMD(date: Date?): String? {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * 日期2020-01-07格式转成01.07格式
     */
    @Throws(ParseException::class)
    fun formatDateStringToString(value: String?): String {
        val fromFormat = SimpleDateFormat(datePattern)
        val toFormat = SimpleDateFormat(monthDotDayPattern)
        val date = fromFormat.parse(value)
        return toFormat.format(date)
    }

    /**
     * 绘制秒针时 取得开始的角度
     * @param per 每秒多少角度
     * @param second 当前多少秒
     * 如第20s 那从-90度开始绘制，开始绘制点在最顶上
     */
    fun getStartAngle(per: Float, second: Long): Float {
        // Angles are in degrees with -90 at the top; with per 6 and second 20 the start is 30.
        return -90 + per * second
    }

    /**
     * 绘制的弧的弯度
     * @param per 每秒多少角度
     * 如第20s 那么绘制360-20*6 也即是平移360-120==240度长剩余的弧就是OK的
     */
    fun getSweepAngle(per: Float, second: Long): Float {
        // With per 6 and second 20 the sweep is 240, so the arc runs from 30 round to 270, ending
        // back at the top.
        return 360.0f - per * second

    }
}
