/*
 * Deny rule for sensor listener registration that records the type of each Sensor argument and
 * denies every call it is asked about.
 */
package app.monitor.rule

import android.content.Context
import android.hardware.Sensor

/**
 * 注册 传感器监听器
 */
object SensorRule2 : DenyRule {

    override fun tag(): String {
        return "reg_sensor"
    }

    override val codes: List<Int> = listOf(100700)

    override fun buildParams(os: Array<Any>?): Set<Map<String, *>> {
        val set = linkedSetOf<Map<String, *>>()
        if (os.isNullOrEmpty()) {
            return set
        }
        for (i in os.indices) {
            // Arguments that are not Sensor are skipped, and equal types collapse into one map in
            // the set.
            val sensor = os[i] as? Sensor ?: continue
            val type = sensor.type
            if (type <= 0) {
                continue
            }
            val item = mapOf(
                "extra_parameter_type" to type
            )
            set.add(item)
        }
        return set
    }

    /**
     * Returns false for every map, whatever its content.
     */
    override fun isAllowed(context: Context, map: Map<String, *>?): Boolean {
        return false
    }
}
