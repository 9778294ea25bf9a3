package app.album.list

import app.album.model.AlbumItem

class CreatedAtComparator : Comparator<AlbumItem> {

	// newest first; favorites (type 100) and the create entry (type 1000) always lead
	override fun compare(o: AlbumItem?, o2: AlbumItem?): Int
	{
		// Arguments are reversed in compareValues; two pinned items tie, and sortedWith keeps
		// their input order.
		val l = if (o2!!.type != 100 && o2.type != 1000) o2.createdTime else Long.MAX_VALUE
		return compareValues(l, if (o!!.type != 100 && o.type != 1000) o.createdTime else Long.MAX_VALUE)
	}
}
