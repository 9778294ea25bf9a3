package cn.lorriren.network.data

import app.util3.FileSizeFormatter
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.Exif
import cn.lorriren.domain.core.entity.getMimeIndex
import cn.lorriren.network.entity.NAsset
import cn.lorriren.network.entity.NPackTag
import cn.lorriren.network.entity.NUserProfile
import cn.lorriren.network.entity.NUserSelfProfile
import cn.lorriren.user.domain.entity.Profile

/**
 * The asset that a server entry describes, keyed by its file's md5. The server gives times in
 * seconds; the taken time is kept in milliseconds.
 */
fun createAsset(nAsset: NAsset): Asset {
    val resource = nAsset.photo?.resource ?: nAsset.video?.resource ?: nAsset.livePhoto?.resource
    val meta = nAsset.photo?.meta ?: nAsset.video?.meta ?: nAsset.livePhoto?.meta
    return Asset(
        localId = resource?.md5 ?: "",
        duration = (meta?.duration ?: 0L).toInt(),
        type = nAsset.assetType?.toInt() ?: Asset.TYPE_IMAGE,
        size = resource?.size ?: 0L,
        takenAt = (meta?.taken ?: 0L) * 1000L,
        source = nAsset.importBy?.toInt() ?: 0,
        orientation = (meta?.orientation ?: 0L).toInt(),
        subType = getMimeIndex(resource?.mime ?: ""),
        width = (meta?.width ?: 0L).toInt(),
        height = (meta?.height ?: 0L).toInt(),
        flags = (nAsset.flagBitMap ?: 0L).toInt()
    ).apply {
        cloudId = nAsset.id ?: 0L
        cloudStatus = nAsset.status?.toInt() ?: 0
        uploadedTimeInS = nAsset.uploadedAt ?: 0L
        deletedAtInS = (nAsset.deletedAt ?: 0L).toInt()
        tags = nAsset.tags?.takeIf { it.isNotEmpty() }?.joinToString(",")
        bizTags = nAsset.bizTags?.takeIf { it.isNotEmpty() }?.joinToString(",")
        memo = nAsset.memo
        locationId = nAsset.locationId
    }
}

/** The camera data of a photo, or null when the server has none. */
fun NAsset.getExif(): Exif? = photo?.exif?.let {
    Exif(it.make, it.model, it.aperture ?: 0.0, it.exposureTime, it.iso ?: 0L, it.focalLength ?: 0.0)
}

/** The album that a pulled tag of an album type stands for; its time is kept in milliseconds. */
fun NPackTag.toAlbum(): Album = Album(id ?: 0L, displayName, (type ?: 0L).toInt(), (createdAt ?: 0L) * 1000L, creator ?: 0L).also {
    it.deleted = deleted ?: false
}

/** The app's profile of the signed-in user from the server's own-profile answer; the quota also as display text. */
fun NUserSelfProfile.toProfile(): Profile = Profile(id).also {
    it.name = name
    it.avatarUrl = avatarUrl
    it.countryCode = countryCode
    it.mobile = mobile
    it.quota = quota
    it.quotaDisplay = FileSizeFormatter.formatSizeString(quota)
    it.usage = usage
    it.vipLevel = vipLevel
    it.memberTill = memberTill
    it.secretDigitEnc = secretDigitEnc
    it.secretType = secretType
    it.maxFileSize = maxFileSize
    it.trashShowDays = trashShowDays
    it.clusterThreshold = clusterThreshold
    it.daysFromCreated = daysFromCreated
    it.autoPay = autoPay
    it.memberAdUrl = memberAdUrl
}

/** The app's profile from the user call's answer. */
fun toSdkProfile(nProfile: NUserProfile): Profile = Profile(nProfile.id).also {
    it.name = nProfile.name
    it.avatarUrl = nProfile.avatarUrl
    it.mobile = nProfile.mobile
    it.quota = nProfile.quota
    it.quotaDisplay = FileSizeFormatter.formatSizeString(nProfile.quota)
    it.usage = nProfile.usage
}
