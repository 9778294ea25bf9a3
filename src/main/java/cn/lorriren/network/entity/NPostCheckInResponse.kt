/*
 * Gives NGenericResponse1 the type argument NCheckInPost and declares no members.
 */
package cn.lorriren.network.entity

class NPostCheckInResponse : NGenericResponse1<NCheckInPost>()
