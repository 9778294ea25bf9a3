/*
 * Contract for preview content that receives an asset entry and an optional space context.
 */
package app.preview.detail

import cn.lorriren.domain.core.entity.AssetEntry

import app.space.SpaceContext

interface PreviewContent {
    fun setData(assetEntry: AssetEntry)
    fun setSpaceContext(spaceContext: SpaceContext?)
}
