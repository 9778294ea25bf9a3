/*
 * Declares a request class with no properties and only an empty companion object.
 */
package cn.lorriren.network.entity

class NSyncPassportUserRequest {
    companion object
}
