/*
 * Reply to a caution dismissal, adding nothing to the fields it inherits from NGenericResponse0.
 */
package cn.lorriren.network.entity

class NDismissCautionResponse : NGenericResponse0()
