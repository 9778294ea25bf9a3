package cn.lorriren.presentation.frequency

import app.util3.EmptyMarker

data class FrequencyRecord(
    val behaviorRecords: Map<String, Long>,
    val bannerRecords: Map<Int, Int>
): EmptyMarker
