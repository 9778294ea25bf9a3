/*
 * Turns a byte count into display text, using binary multiples (1 KB = 1024 bytes) and the default
 * locale's number format. Each function walks a when from the largest unit down and takes the
 * first threshold the value reaches. The variants differ in three ways: whether boundaries use >=
 * or >, which units get two decimals, and whether anything under a megabyte is still shown in MB.
 */
package app.util3

import java.util.Locale
import kotlin.math.max

object FileSizeFormatter {

/**
 * 得到 (整数,文件单位)
 */
fun formatSizeWithUnit(byteSize: Long): Pair<String, String> {
  val i: Long
  val fileUnit: String
  val size: String

  // Integer division truncates, so 1536 bytes becomes ("1", "KB") and 1 TiB minus 1 byte becomes
  // ("1023", "GB"). Values under 1024 and negative values fall to bytes unchanged.
  when {
    byteSize >= (1L shl 40) -> {
      i = byteSize / (1L shl 40)
      fileUnit = "TB"
      size = String.format(Locale.getDefault(), "%d", i)
    }
    byteSize >= 1 shl 30 -> {
      i = byteSize / (1 shl 30)
      fileUnit = "GB"
      size = String.format(Locale.getDefault(), "%d", i)
    }
    byteSize >= 1 shl 20 -> {
      i = byteSize / (1 shl 20)
      fileUnit = "MB"
      size = String.format(Locale.getDefault(), "%d", i)
    }
    byteSize >= 1 shl 10 -> {
      i = byteSize / (1 shl 10)
      fileUnit = "KB"
      size = String.format(Locale.getDefault(), "%d", i)
    }
    else -> {
      fileUnit = "B"
      size = String.format(Locale.getDefault(), "%d", byteSize)
    }
  }

  return Pair(size, fileUnit)
}

/**
 * 文件大小,带单位展示
 */
fun formatSizeWithUnitDecimal(byteSize: Long): Pair<String, String> = when {
  byteSize >= (1L shl 40) -> {
    // Dividing by a Float gives two decimals for TB and GB only, so 1.5 GiB gives "1.50" (or
    // "1,50" in comma locales). MB and KB stay truncated integers.
    val i = byteSize / (1L shl 40).toFloat()
    val fileUnit = "TB"
    val size = String.format(Locale.getDefault(), "%.2f", i)
    Pair(size, fileUnit)
  }
  byteSize >= 1 shl 30 -> {
    val i = byteSize / (1 shl 30).toFloat()
    val fileUnit = "GB"
    val size = String.format(Locale.getDefault(), "%.2f", i)
    Pair(size, fileUnit)
  }
  byteSize >= 1 shl 20 -> {
    val i = byteSize / (1 shl 20)
    val fileUnit = "MB"
    val size = String.format(Locale.getDefault(), "%d", i)
    Pair(size, fileUnit)
  }
  byteSize >= 1 shl 10 -> {
    val i = byteSize / (1 shl 10)
    val fileUnit = "KB"
    val size = String.format(Locale.getDefault(), "%d", i)
    Pair(size, fileUnit)
  }
  else -> {
    val fileUnit = "B"
    val size = String.format(Locale.getDefault(), "%d", byteSize)
    Pair(size, fileUnit)
  }
}

/**
 * 文件大小,带单位展示
 * 得到 (数值,文件单位)
 */
fun formatSizeMbPair(byteSize: Long): Pair<String, String> = when {
  // The comparisons are strict, so exactly 1 GiB fails this GB test and shows as "1024.00" MB, and
  // exactly 1 MiB drops to the else branch.
  byteSize > 1L shl 40 -> {
    val i = byteSize / (1L shl 40).toFloat()
    val fileUnit = "TB"
    val size = String.format(Locale.getDefault(), "%.2f", i)
    Pair(size, fileUnit)
  }
  byteSize > 1 shl 30 -> {
    val i = byteSize / (1 shl 30).toFloat()
    val fileUnit = "GB"
    val size = String.format(Locale.getDefault(), "%.2f", i)
    Pair(size, fileUnit)
  }
  byteSize > 1 shl 20 -> {
    val i = byteSize / (1 shl 20).toFloat()
    val fileUnit = "MB"
    val size = String.format(Locale.getDefault(), "%.2f", i)
    Pair(size, fileUnit)
  }
  else -> {
    // Anything up to 1 MiB is reported in MB by integer division, so 500000 bytes gives "0" and
    // exactly 1048576 gives "1". max clamps negative inputs to "0".
    val size = max(0, (byteSize / (1 shl 20))).toString()
    val fileUnit = "MB"
    Pair(size, fileUnit)
  }
}

/**
 * 文件大小,带单位展示
 * 得到字串
 */
fun formatSizeString(byteSize: Long) = when {
  // Uses the same boundaries as formatSizeMbPair but joins number and unit with no space, for
  // example "2.00GB" or "0MB".
  byteSize > 1L shl 40 -> {
    val i = byteSize / (1L shl 40).toFloat()
    val fileUnit = "TB"
    val size = String.format(Locale.getDefault(), "%.2f", i)
    size + fileUnit
  }
  byteSize > 1 shl 30 -> {
    val i = byteSize / (1 shl 30).toFloat()
    val fileUnit = "GB"
    val size = String.format(Locale.getDefault(), "%.2f", i)
    size + fileUnit
  }
  byteSize > 1 shl 20 -> {
    val i = byteSize / (1 shl 20).toFloat()
    val fileUnit = "MB"
    val size = String.format(Locale.getDefault(), "%.2f", i)
    size + fileUnit
  }
  else -> {
    val size = max(0, (byteSize / (1 shl 20))).toString()
    val fileUnit = "MB"
    size + fileUnit
  }
}
}
