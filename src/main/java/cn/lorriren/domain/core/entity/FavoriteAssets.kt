/*
 * Behavior with the fixed id "star" and no other state.
 */
package cn.lorriren.domain.core.entity

class FavoriteAssets : Behavior("star")
