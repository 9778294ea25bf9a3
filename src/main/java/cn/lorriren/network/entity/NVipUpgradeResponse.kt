package cn.lorriren.network.entity

/** The reply of VipUpgrade: its code tells whether the level was changed. */
class NVipUpgradeResponse : NResponse()
