/*
 * Behavior with the fixed id "backup" and no other state.
 */
package cn.lorriren.domain.core.entity

class Backup : Behavior("backup")
