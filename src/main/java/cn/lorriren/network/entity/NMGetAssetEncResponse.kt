package cn.lorriren.network.entity

/** The reply of MGetAssetEnc: the key and chunks of each asked asset. */
class NMGetAssetEncResponse : NGenericResponse1<List<NAssetEnc>>()
