package cn.lorriren.network.entity

/**
 * The reply of the OpenApiService call that reads it: the NResponse envelope only.
 */
class NLocationsResponse : NResponse()
