package cn.lorriren.network.entity

/** One metric of a save-metrics request; no field of it is read yet. */
class NMetrics
