package cn.lorriren.network.entity

/** The reply of CreateSpace: the new space. */
class NCreateSpaceResponse : NGenericResponse1<NPackSpace>()
