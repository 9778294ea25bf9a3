package cn.lorriren.domain.core.entity

/** Assets (by id) that carry one tag. */
data class TagAssetRelation(val tagId: Long, val assetIds: List<String>)
