package cn.lorriren.network.entity

/** The state of one effect of an upload; no field of it is read yet. */
class NEffectStatus
