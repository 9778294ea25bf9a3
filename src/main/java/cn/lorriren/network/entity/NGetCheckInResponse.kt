/*
 * The check-in status reply: NGenericResponse1 typed to NCheckInGet.
 */
package cn.lorriren.network.entity

class NGetCheckInResponse : NGenericResponse1<NCheckInGet>()
