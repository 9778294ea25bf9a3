/*
 * Base for behaviors, each identified by the string id its subclass passes.
 */
package cn.lorriren.domain.core.entity

abstract class Behavior(val id: String)
