/*
 * Gives NGenericResponse1 the type NPostSpaceActivityResponseData and declares no members.
 */
package cn.lorriren.network.entity

class NPostSpaceActivityResponse : NGenericResponse1<NPostSpaceActivityResponseData>()
