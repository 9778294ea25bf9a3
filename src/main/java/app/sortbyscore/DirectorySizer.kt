/*
 * Sums file sizes under a directory tree, formats byte counts as readable units and clears Glide's
 * disk cache. computeSize recurses into each subdirectory and adds file lengths. formatSize
 * divides by 1024 at each step until the value drops below 1 of the next unit. getInstance lazily
 * creates one shared object.
 */
package app.sortbyscore

import com.bumptech.glide.Glide
import java.io.File
import java.math.BigDecimal
import multidex.appContext

class DirectorySizer {
    @Throws(Exception::class)
    fun computeSize(file: File): Long {
        var size: Long = 0
        try {
            // Any exception, including iterating a null result from listFiles, is printed by the
            // catch below, and the sum gathered so far is returned.
            for (itemFile in file.listFiles()) {
                if (itemFile.isDirectory) {
                    size += computeSize(itemFile)
                } else {
                    size += itemFile.length()
                }
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
        return size
    }

    companion object {
        @JvmStatic
        fun clear() {
            // Glide requires clearDiskCache to run on a background thread.
            Glide.get(appContext).clearDiskCache()
        }

        @JvmField
        var instance: DirectorySizer? = null

        fun getInstance(): DirectorySizer {
            if (instance == null) {
                instance = DirectorySizer()
            }
            return instance!!
        }


        /**
         * Example: 1536.0 gives kiloByte 1.5, which is not below 1, and megaByte about 0.0015, so
         * the result is "1.50KB" after half-up rounding to two places. Values under 1024 print the
         * raw double, such as "512.0Byte".
         */
        fun formatSize(size: Double): String {
            val kiloByte = size / 1024
            if (kiloByte < 1) {
                return size.toString() + "Byte"
            }

            val megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                return BigDecimal(kiloByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
            }

            val gigaByte = megaByte / 1024
            if (gigaByte < 1) {
                return BigDecimal(megaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
            }

            val teraByte = gigaByte / 1024
            return if (teraByte < 1) {
                (BigDecimal(gigaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB")
            } else BigDecimal(teraByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"

        }
    }
}
