/*
 * Wraps an album callback so that it runs first and then a CreateAlbumAndAddAssets behavior event
 * is recorded.
 */
package app.album.list

import app.behavior.BehaviorRecorder
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.CreateAlbumAndAddAssets

class CreateAlbumCallback(private val callback: (Album) -> Unit) : (Album) -> Unit {
    override fun invoke(album: Album) {
        callback.invoke(album)
        BehaviorRecorder.record(CreateAlbumAndAddAssets())
    }
}
