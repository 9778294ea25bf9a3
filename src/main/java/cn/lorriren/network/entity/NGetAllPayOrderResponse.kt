/*
 * The reply listing all pay orders as NPayOrderData, through NGenericResponse1.
 */
package cn.lorriren.network.entity

class NGetAllPayOrderResponse : NGenericResponse1<List<NPayOrderData>>()
