/*
 * Gives NGenericResponse1 the type NRealNameVerifyResponseData and declares nothing more.
 */
package cn.lorriren.network.entity

class NRealNameVerifyResponse : NGenericResponse1<NRealNameVerifyResponseData>()
