package cn.lorriren.network.entity

/** The effect applied to an uploaded asset; no field of it is read yet. */
class NEffect
