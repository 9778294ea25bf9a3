/*
 * An album callback that does nothing with the album it receives.
 */
package app.dorneren

import cn.lorriren.domain.core.entity.Album

object IgnoreAlbumAction : (Album) -> Unit {

  override fun invoke(ignored: Album) {

  }
}
