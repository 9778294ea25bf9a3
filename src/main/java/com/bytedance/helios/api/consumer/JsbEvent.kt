/*
 * Carries one JSB call record (URL, module, method and creation time in epoch milliseconds) as a
 * TaggedEvent tagged "JsbEvent".
 */
package com.bytedance.helios.api.consumer

import common.core.base.event.model.TaggedEvent

class JsbEvent : TaggedEvent {
    var url = ""
    var moduleName = ""
    var methodName = ""
    var timestamp: Long = System.currentTimeMillis()

    override fun equals(other : Any?): Boolean {
        if(this === other) return true

        if(other !is JsbEvent) return false

        // All four fields must match, so two otherwise identical calls made in different
        // milliseconds are unequal.
        return this.url == other.url
                && this.moduleName == other.moduleName
                && this.methodName == other.methodName
                && this.timestamp == other.timestamp
    }

    override fun getTag(): String {
        return "JsbEvent"
    }

    override fun hashCode(): Int {
        // Folds each field with multiplier 31 over the same fields equals compares, so equal
        // events always hash equally.
        var result = url.hashCode()
        result = 31 * result + moduleName.hashCode()
        result = 31 * result + methodName.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "JsbEvent(url=$url, moduleName=$moduleName, methodName=$methodName, timestamp=$timestamp"
    }
}
