package cn.lorriren.network.entity

/** The players of one video; no field of it is read yet. */
class NPlayers
