/*
 * Behavior with the fixed id "create_and_add" and no other state.
 */
package cn.lorriren.domain.core.entity

class CreateAlbumAndAddAssets : Behavior("create_and_add")
