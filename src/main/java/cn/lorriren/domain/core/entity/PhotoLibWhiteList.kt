package cn.lorriren.domain.core.entity

/** Whether the files under one path (key) show in the photo library. */
data class PhotoLibWhiteList(val key: String, val type: Int, val isShowInLib: Boolean)
