/*
 * Models named date ranges and tests whether a millisecond timestamp falls inside one. A range is
 * either a whole year or a start/end pair written as month*100+day, so 1225 means December 25. The
 * companion's init block fills a shared map with predefined ranges keyed by id, read through
 * getPredefined. A negative id marks the pair as lunar, which changes how isInRange converts the
 * timestamp.
 */
package cn.lorriren.domain.core.entity

import app.util2.CommonUtils as ToastUtils
import java.util.Calendar
import java.util.Date

class TimeRange {
    var id: Int
    var name: String
    /**
     * A zero year or dayStart means that kind of range is unset; isInRange relies on this to pick
     * its branch.
     */
    var year = 0
    var dayStart = 0
    var dayEnd = 0

    /**
     * Builds a whole-year range; dayStart stays 0, so isInRange falls through to the year check.
     */
    constructor(id: Int, name: String, year: Int) {
        this.id = id
        this.name = name
        this.year = year
    }

    /**
     * Builds a day-pair range; year stays 0, and because dayStart is tested first, a nonzero
     * dayStart always decides the result.
     */
    constructor(id: Int, name: String, dayStart: Int, dayEnd: Int) {
        this.id = id
        this.name = name
        this.dayStart = dayStart
        this.dayEnd = dayEnd
    }

    private fun isInYearRange(time: Int): Boolean {
        return year == time
    }

    /**
     * The day pair is checked before the year. Lunar ranges convert the timestamp with
     * dateToDayNumber, the rest with dateToMonthDay, and the result is compared against the same
     * month*100+day bounds. With neither field set the result is false.
     */
    fun isInRange(timestamp: Long): Boolean {
        if (dayStart != 0) {
            val time = if (isLunar) {
                ToastUtils.dateToDayNumber(timestamp)
            } else {
                ToastUtils.dateToMonthDay(timestamp)
            }
            return isInDayRange(time, dayStart, dayEnd)
        }
        if (year != 0) {
            val date = Date(timestamp)
            // Calendar.getInstance uses the default time zone, so a timestamp near New Year can
            // read as different years on devices in different zones.
            val calendar = Calendar.getInstance()
            calendar.time = date
            return isInYearRange(calendar[Calendar.YEAR])
        }
        return false
    }

    /**
     * 负数id表示农历日期
     */
    val isLunar: Boolean
        get() = id < 0

    override fun toString(): String {
        return name
    }

    companion object {
        /**
         * Public and mutable, so any caller can add or replace entries; getPredefined returns null
         * for an id not present.
         */
        val RANGE_MAP: MutableMap<Int, TimeRange> = HashMap()
        fun getPredefined(time: Int): TimeRange? {
            return RANGE_MAP[time]
        }

        // 结束日期小于开始日期时，范围跨年
        private fun isInDayRange(date: Int, start: Int, end: Int): Boolean {
            // For example, with start 1230 and end 106, end < start, so the check splits into
            // 1230..1231 and 101..106, and a date of 103 matches the second part.
            return if (end >= start) {
                date in start..end
            } else {
                isInDayRange(date, start, 1231)
                        || isInDayRange(date, 101, end)
            }
        }

        private fun addRange(id: Int, name: String, year: Int) {
            RANGE_MAP[id] = TimeRange(id, name, year)
        }

        private fun addRange(id: Int, name: String, dayStart: Int, dayEnd: Int) {
            RANGE_MAP[id] = TimeRange(id, name, dayStart, dayEnd)
        }

        /**
         * Companion initializers run in source order, so this block must stay below the RANGE_MAP
         * declaration or addRange would write to an uninitialized map.
         */
        init {
            // ========================== 节日 ==========================
            addRange(-101, "春节", 1230, 106)
            addRange(-115, "元宵节", 115, 115)
            addRange(214, "情人节", 214, 214)
            addRange(308, "妇女节", 308, 308)
            addRange(404, "清明节", 404, 406)
            addRange(501, "五一", 501, 505)
            addRange(601, "六一", 601, 601)
            addRange(-505, "端午节", 505, 505)
            addRange(-707, "七夕节", 707, 707)
            addRange(-815, "中秋节", 815, 815)
            addRange(-1230, "除夕", 1230, 1230)
            addRange(910, "教师节", 910, 910)
            addRange(1001, "十一", 1001, 1007)
            addRange(1101, "万圣节", 1101, 1101)
            addRange(1111, "双十一", 1111, 1111)
            addRange(1224, "平安夜", 1224, 1224)
            addRange(1225, "圣诞节", 1225, 1225)

            // ========================== 春夏秋冬 ==========================
            addRange(101, "元旦", 1230, 103)
            addRange(320, "春天", 320, 621)
            addRange(621, "夏天", 621, 923)
            addRange(923, "秋天", 923, 1222)
            addRange(1222, "冬天", 1222, 320)

            // ========================== 月 ==========================
            // 起止日期简化一些
            addRange(10131, "1月", 101, 131)
            addRange(20131, "2月", 201, 231)
            addRange(30131, "3月", 301, 331)
            addRange(40131, "4月", 401, 431)
            addRange(50131, "5月", 501, 531)
            addRange(60131, "6月", 601, 631)
            addRange(70131, "7月", 701, 731)
            addRange(80131, "8月", 801, 831)
            addRange(90131, "9月", 901, 931)
            addRange(100131, "10月", 1001, 1031)
            addRange(110131, "11月", 1101, 1131)
            addRange(120131, "12月", 1201, 1231)
            addRange(-4184, "正月", 101, 130)
            addRange(-120130, "腊月", 1201, 1230)

            // ========================== 年份 ==========================
            addRange(20230101, "2023年", 2023)
            addRange(20220101, "2022年", 2022)
            addRange(20210101, "2021年", 2021)
            addRange(20200101, "2020年", 2020)
            addRange(20190101, "2019年", 2019)
            addRange(20180101, "2018年", 2018)
            addRange(20170101, "2017年", 2017)
            addRange(20160101, "2016年", 2016)
            addRange(20150101, "2015年", 2015)
            addRange(20140101, "2014年", 2014)
            addRange(20130101, "2013年", 2013)
            addRange(20120101, "2012年", 2012)
            addRange(20110101, "2011年", 2011)
            addRange(20100101, "2010年", 2010)
            addRange(20090101, "2009年", 2009)
            addRange(20080101, "2008年", 2008)
            addRange(20070101, "2007年", 2007)
            addRange(20060101, "2006年", 2006)
            addRange(20050101, "2005年", 2005)
            addRange(20040101, "2004年", 2004)
            addRange(20030101, "2003年", 2003)
            addRange(20020101, "2002年", 2002)
            addRange(20010101, "2001年", 2001)
            addRange(20000101, "2000年", 2000)
            addRange(19990101, "1999年", 1999)
            addRange(19980101, "1998年", 1998)
            addRange(19970101, "1997年", 1997)
            addRange(19700101, "1970年", 1970)
        }
    }
}
