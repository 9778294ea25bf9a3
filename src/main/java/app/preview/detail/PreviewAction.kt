/*
 * Fixed set of preview actions, each pairing a drawable resource id with a string resource id.
 */
package app.preview.detail

import app.res2.DrawableIds
import app.res2.StringResources

/**
 * Ordinals follow declaration order, so reordering entries changes ordinal values and the default
 * compareTo ordering.
 */
enum class PreviewAction(
    val drawableId: Int,
    val stringId: Int
) {
    Encrypt(DrawableIds.ic_encrypt, StringResources.preview_icon_encrypt),
    /**
     * Several actions come as opposite pairs with separate icons and strings: Encrypt/Decrypt,
     * Hide/UnHide, Download/HasDownload and AddToFavorite/RemoveFromFavorite.
     */
    Decrypt(DrawableIds.ic_decrypt, StringResources.preview_icon_decrypt),
    Edit(DrawableIds.ic_edit, StringResources.preview_icon_edit),
    SynoRio(DrawableIds.ic_photo_movie, StringResources.preview_icon_photo_movie),
    AddToSpace(DrawableIds.ic_add_to_space, StringResources.preview_icon_add_to_space),
    AddToAlbum(DrawableIds.ic_add_to_album, StringResources.preview_icon_add_to_album),
    Hide(DrawableIds.ic_hidden, StringResources.preview_icon_hidden),
    UnHide(DrawableIds.ic_unhidden, StringResources.preview_icon_unhidden),
    RemoveFromAlbum(DrawableIds.ic_remove_from, StringResources.preview_icon_delete_from_album),
    Download(DrawableIds.ic_download, StringResources.preview_icon_download),
    HasDownload(DrawableIds.ic_has_download, StringResources.preview_icon_has_download),
    Delete(DrawableIds.ic_delete, StringResources.preview_icon_delete),
    AddToFavorite(DrawableIds.ic_favorite, StringResources.preview_icon_favorite),
    RemoveFromFavorite(DrawableIds.ic_is_favorite, StringResources.preview_icon_is_favorite),
}
