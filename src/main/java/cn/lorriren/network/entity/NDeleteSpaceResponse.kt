/*
 * The delete-space reply, whose data holds one nullable succeeded flag.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of DeleteSpace. */
class NDeleteSpaceResponse : NGenericResponse1<NDeleteSpaceResponseData>()

/**
 * succeeded is null when the key is absent.
 */
class NDeleteSpaceResponseData(@SerializedName("succeeded") val succeeded: Boolean?)
