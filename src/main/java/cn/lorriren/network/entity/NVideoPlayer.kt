/*
 * Playback details for a video: a main URL, a backup URL and a key string, all of them required.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NVideoPlayer(
    @field:SerializedName("main_url") val mainUrl: String,
    @field:SerializedName("backup_url") val backupUrl: String,
    @field:SerializedName("key") val key: String)
