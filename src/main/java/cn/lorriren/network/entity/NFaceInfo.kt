package cn.lorriren.network.entity

/** One face found on an asset; no field of it is read yet. */
class NFaceInfo
