/*
 * Gives NGenericResponse1 the type NQueryRealNameAuthResponseData and declares nothing more.
 */
package cn.lorriren.network.entity

class NQueryRealNameAuthResponse : NGenericResponse1<NQueryRealNameAuthResponseData>()
