/*
 * Behavior with the fixed id "auto_backup" and no other state.
 */
package cn.lorriren.domain.core.entity

class AutoBackup : Behavior("auto_backup")
