/*
 * Stores a named timing start point, defaulting to creation time in milliseconds, with JSON
 * results and nested recorders.
 */
package g.a.k0.monitor

import org.json.JSONObject
import java.util.Stack

/**
 * 由一个[name]和[startTime]组成。
 */
class CostRecorder(val name: String = "main_cost", val startTime: Long = System.currentTimeMillis()) {
    val json = JSONObject()
    val stack = Stack<CostRecorder>()
}
