/*
 * The dismiss-pop-window reply, which adds nothing to NGenericResponse0.
 */
package cn.lorriren.network.entity

class NDismissPopWindowResponse : NGenericResponse0()
