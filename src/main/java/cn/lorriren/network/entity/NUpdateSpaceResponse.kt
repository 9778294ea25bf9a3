package cn.lorriren.network.entity

/** The reply of UpdateSpace: the space as it stands after the change. */
class NUpdateSpaceResponse : NGenericResponse1<NPackSpace>()
