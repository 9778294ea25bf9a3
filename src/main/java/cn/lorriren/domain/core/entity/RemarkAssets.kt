/*
 * Behavior with the fixed id "remark" and no other state.
 */
package cn.lorriren.domain.core.entity

class RemarkAssets : Behavior("remark")
