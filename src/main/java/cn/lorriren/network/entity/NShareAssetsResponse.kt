package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of ShareAssets: the assets that were shared into the space. */
class NShareAssetsResponse : NGenericResponse1<NShareAssetsResponseData>()

class NShareAssetsResponseData(@SerializedName("success_items") val successItems: List<NSharedAssetItem>?)

class NSharedAssetItem(@SerializedName("asset") val asset: NAsset?)
