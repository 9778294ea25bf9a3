/*
 * Holds two mutable count maps, one keyed by string and one by integer.
 */
package cn.lorriren.presentation.frequency

import app.util3.EmptyMarker

data class FrequencyRecord(
    val behaviorRecords: MutableMap<String, Long>,
    val bannerRecords: MutableMap<Int, Int>
): EmptyMarker
