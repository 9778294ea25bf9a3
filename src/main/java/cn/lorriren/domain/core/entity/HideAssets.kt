/*
 * Behavior with the fixed id "hide" and no other state.
 */
package cn.lorriren.domain.core.entity

class HideAssets : Behavior("hide")
