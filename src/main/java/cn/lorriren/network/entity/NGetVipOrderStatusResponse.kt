package cn.lorriren.network.entity

/** The reply of GetVipOrderStatus. */
class NGetVipOrderStatusResponse : NGenericResponse1<NVipOrderStatus>()
