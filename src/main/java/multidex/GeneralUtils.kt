@file:JvmName("GeneralUtilsKt")

package multidex

import org.json.JSONObject

/** A deep copy of [json] made through its text, so later changes to either side stay apart; null stays null. */
fun copyJsonViaString(json: JSONObject?): JSONObject? = json?.let { JSONObject(it.toString()) }
