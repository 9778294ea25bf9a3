/*
 * Behavior with the fixed id "multi_devices" and no other state.
 */
package cn.lorriren.domain.core.entity

class MultiDevices : Behavior("multi_devices")
