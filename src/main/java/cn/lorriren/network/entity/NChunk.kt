package cn.lorriren.network.entity

/** One chunk of an encrypted asset; no field of it is read yet. */
class NChunk
