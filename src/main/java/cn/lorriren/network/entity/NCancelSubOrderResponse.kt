/*
 * The cancel-sub-order reply: only the NResponse envelope, with no data.
 */
package cn.lorriren.network.entity

class NCancelSubOrderResponse : NResponse()
