/*
 * Formats byte counts as B, KB, MB or GB strings in the default locale.
 */
package app.util3

import java.util.Locale

/**
 * @param T 容器类型
 * @param R 格式化后类型
 */
abstract class ValueFormatter<out T, out R> {
    class SizeFormatter(val decimals: Int = 2) : ValueFormatter<Long, String>() {
        fun format(size: Long): String {
            return if (0L == size) {
                "0MB"
            } else {
                // Units switch at 1000 of the smaller unit, not at 1024. For example, 1,500,000
                // bytes is at least 1,024,000, so it shows as 1.43MB with the default two
                // decimals.
                if (size >= 1024 * 1024L * 1000) {
                    // 大于 1000M 按GB
                    String.format(Locale.getDefault(), "%.${decimals}fGB", size / 1024f / 1024 / 1024)
                } else if (size >= 1024L * 1000) {
                    // 大于 1000K 按MB
                    String.format(Locale.getDefault(), "%.${decimals}fMB", size / 1024f / 1024)
                } else if (size > 1024L) {
                    // KB has no decimals: 2,000 bytes gives 1.95, shown as 2KB. Exactly 1024 bytes
                    // falls through to 1024B.
                    String.format(Locale.getDefault(), "%.0fKB", size / 1024f)
                } else {
                    String.format(Locale.getDefault(), "%dB", size)
                }
            }
        }
    }
}
