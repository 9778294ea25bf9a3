/*
 * Holds three JSON objects of per-key sample rates and merges them into one map from key to a
 * three-slot array, built on first use and cached.
 */
package com.bytedance.timon_monitor_impl.settings

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
open class CustomSampleRateConfig(
    @SerializedName("monitor_normal")
    val monitorNormal: JsonObject = JsonObject(),
    @SerializedName("monitor_error")
    val monitorError: JsonObject = JsonObject(),
    @SerializedName("intercept_error")
    val interceptError: JsonObject = JsonObject()
) : Serializable {
    /**
     * Cache filled by toLineFormat: slot 0 comes from monitorNormal, slot 1 from monitorError,
     * slot 2 from interceptError.
     */
    var linesFormat: HashMap<String, DoubleArray>? = null

    private fun parseLineFormat(
        index: Int, map: HashMap<String, DoubleArray>, entry: MutableMap.MutableEntry<String, JsonElement>
    ) {
        // A value that is not a number is skipped without error; if the key was not yet in the
        // map, it is not added for that object.
        try {
            // Slots not set for a key stay 0.0, e.g. key "a" present only in monitor_error with
            // 0.3 gives [0.0, 0.3, 0.0].
            val lineFormat = map[entry.key] ?: DoubleArray(3)
            lineFormat[index] = entry.value.asDouble
            map[entry.key] = lineFormat
        } catch (e: Exception) {
        }
    }

    fun toLineFormat(): HashMap<String, DoubleArray> {
        // Later calls return the cached map, so changes to the JSON objects after the first call
        // are not seen.
        if (linesFormat != null) {
            return linesFormat!!
        }
        linesFormat = HashMap()

        monitorNormal.entrySet().forEach {
            parseLineFormat(0, linesFormat!!, it)
        }

        monitorError.entrySet().forEach {
            parseLineFormat(1, linesFormat!!, it)
        }

        interceptError.entrySet().forEach {
            parseLineFormat(2, linesFormat!!, it)
        }

        return linesFormat!!
    }

    override fun toString(): String {
        return "CustomSampleRateConfig(monitorError='$monitorError'," +
                "interceptError=$interceptError)"
    }
}
