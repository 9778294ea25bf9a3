/*
 * Converts a network NPackSpace into the Space2 model. Boxed numbers and flags are unboxed with
 * the CommonUtils helpers.
 */
package app.space.convert

import cn.lorriren.network.entity.NPackSpace
import app.util2.CommonUtils.unboxBoolean
import app.util2.CommonUtils.unboxInteger
import app.util2.CommonUtils.unboxLong
import module.provider.Space2

class PackSpaceConverter {
    fun convert(nEntity: NPackSpace): Space2 {
        // Arguments are positional, so their order must match the Space2 constructor. A null name
        // or nickname becomes "", avatarUrl passes through unchanged, and a null previewAssets
        // list becomes an empty list of ids.
        return Space2(
            unboxLong(nEntity.id),
            unboxLong(nEntity.ownerId),
            nEntity.name ?: "",
            nEntity.nickname ?: "",
            unboxInteger(nEntity.level),
            unboxInteger(nEntity.type), nEntity.avatarUrl,
            unboxLong(nEntity.createdAt),
            unboxBoolean(nEntity.deleted),
            unboxBoolean(nEntity.pin),
            unboxLong(nEntity.pinAt),
            unboxBoolean(nEntity.mute),
            unboxInteger(nEntity.memberNum),
            unboxInteger(nEntity.assetNum),
            unboxInteger(nEntity.unreadMessageNumber),
            unboxInteger(nEntity.unreadMessageNumberAll),
            unboxLong(nEntity.usage),
            unboxLong(nEntity.opTime),
            unboxInteger(nEntity.permissionAddActivity),
            unboxInteger(nEntity.joinApplyPermission),
            nEntity.previewAssets.orEmpty().map { it.id }
        )
    }
}
