/*
 * Fieldless class with an empty companion object for extension functions.
 */
package cn.lorriren.network.entity

class NGetBannersRequest{
    companion object
}
