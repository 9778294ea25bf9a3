/*
 * Defines the four album sort orders, each pairing a stored id with its menu item and label text.
 * fromId returns photo count for any unmatched id, and sortLabel wraps desc for the list header.
 */
package app.album.list

import tc.lorriren.R

object SortOrder {

	val PHOTO_COUNT = Detail(0, R.id.photo_num, "照片数量")
	val CREATE_TIME = Detail(1, R.id.create_time, "创建时间")
	val NAME = Detail(2, R.id.name, "相册名称")
	val MODIFIED_TIME = Detail(3, R.id.modified_time, "修改时间")

	val VALUES = arrayOf(PHOTO_COUNT, CREATE_TIME, NAME, MODIFIED_TIME)

	fun fromId(id: Int): Detail {
		for (value in VALUES) {
			if (value.id == id) {
				return value
			}
		}
		return PHOTO_COUNT
	}

	data class Detail(val id: Int, val menuItemId: Int, val desc: CharSequence) {
		val sortLabel: CharSequence get() = "按${desc}排序"
	}
}
