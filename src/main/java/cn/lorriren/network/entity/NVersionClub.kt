/*
 * Holds only ocr_version, a nullable Long read from JSON.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NVersionClub(@SerializedName("ocr_version") val ocrVersion: Long?)
