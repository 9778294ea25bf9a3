package cn.lorriren.domain.core.entity

/** A point on the earth in degrees. */
data class LatLong(val latitude: Double, val longitude: Double)
