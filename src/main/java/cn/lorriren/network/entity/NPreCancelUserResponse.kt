package cn.lorriren.network.entity

/**
 * The reply to the first step of cancelling the account: the NResponse envelope only.
 */
class NPreCancelUserResponse : NResponse()
