/*
 * Contract for reading, writing and clearing privacy status values by key, and for registering
 * listeners for status changes.
 */
package com.bytedance.upc

import app.privacy.api.PrivacyStatusListener

interface IPrivacy {
    fun getPrivacyStatus(key: String, value: String): String

    fun setPrivacyStatus(key: String, value: String): Boolean

    fun addPrivacyStatusChangeListener(listener: PrivacyStatusListener)

    fun clearPrivacyStatus(clearAll: Boolean): Boolean
}
