/*
 * Gives NGenericResponse1 the type NVerifyUserAuthInfoData and declares nothing more.
 */
package cn.lorriren.network.entity

class NVerifyUserAuthInfoResponse : NGenericResponse1<NVerifyUserAuthInfoData>()
