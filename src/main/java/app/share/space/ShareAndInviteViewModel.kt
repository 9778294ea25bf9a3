package app.share.space

import android.graphics.Bitmap
import app.lifecycle.LiveData2
import app.space.SpaceContext
import app.space.ui2.SpaceViewModelWithScope

/**
 * What the share-and-invite card shows: the space's name, its owner's name, the members' avatars
 * and the invite's QR code image (ownerAvatar, which the card's QR view shows).
 */
class ShareAndInviteViewModel(spaceContext: SpaceContext) : SpaceViewModelWithScope(spaceContext) {
    val title = LiveData2<String>()
    val ownerName = LiveData2<String>()
    val avatarList = LiveData2<List<Bitmap>>()
    val ownerAvatar = LiveData2<Bitmap>()
}
