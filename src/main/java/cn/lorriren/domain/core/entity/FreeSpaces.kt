/*
 * Behavior with the fixed id "release_space" and no other state.
 */
package cn.lorriren.domain.core.entity

class FreeSpaces : Behavior("release_space")
