/*
 * Behavior with the fixed id "authenticate" and no other state.
 */
package cn.lorriren.domain.core.entity

class Authenticate : Behavior("authenticate")
