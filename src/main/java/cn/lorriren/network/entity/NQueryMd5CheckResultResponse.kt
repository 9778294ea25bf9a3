/*
 * Gives NGenericResponse1 the type NQueryMd5CheckResultResponseData and declares nothing more.
 */
package cn.lorriren.network.entity

class NQueryMd5CheckResultResponse : NGenericResponse1<NQueryMd5CheckResultResponseData>()
