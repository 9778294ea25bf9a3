package app.album.list

import app.album.model.AlbumItem

class NameComparator : Comparator<AlbumItem> {

	// favorites (type 100) and the create entry (type 1000) compare as empty names and lead
	override fun compare(o: AlbumItem?, o2: AlbumItem?): Int
	{
		// Ascending order; both items must be non-null, and two pinned items tie and keep their
		// input order.
		val aName: String = if (o!!.type == 100 || o.type == 1000) "" else com.github.promeg.pinyinhelper.Pinyin.toPinyin(o.name, ",")
		return compareValues(aName, if (o2!!.type == 100 || o2.type == 1000) "" else com.github.promeg.pinyinhelper.Pinyin.toPinyin(o2.name, ","))
	}
}
