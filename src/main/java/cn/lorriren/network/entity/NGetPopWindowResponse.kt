/*
 * The pop-window reply: NGenericResponse1 typed to NPopWindow.
 */
package cn.lorriren.network.entity

class NGetPopWindowResponse : NGenericResponse1<NPopWindow>()
