/*
 * Request type for fetching cautions, with no fields and only an empty companion object.
 */
package cn.lorriren.network.entity

class NGetCautionsRequest {    companion object
}
