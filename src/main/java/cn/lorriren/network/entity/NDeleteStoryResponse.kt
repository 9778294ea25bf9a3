package cn.lorriren.network.entity

/**
 * Adds nothing to NGenericResponse0; the type only names the delete-story reply.
 */
class NDeleteStoryResponse : NGenericResponse0()
