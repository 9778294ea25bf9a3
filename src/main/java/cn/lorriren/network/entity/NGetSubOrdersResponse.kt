/*
 * The sub-orders reply: NPayOrderData items through NGenericResponse1.
 */
package cn.lorriren.network.entity

class NGetSubOrdersResponse : NGenericResponse1<List<NPayOrderData>>()
