/*
 * Behavior with the fixed id "cloud_delete" and no other state.
 */
package cn.lorriren.domain.core.entity

class DeleteCloudAssets : Behavior("cloud_delete")
