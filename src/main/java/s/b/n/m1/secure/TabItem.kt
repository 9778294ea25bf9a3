/*
 * Pairs a tab type constant, a title and the page fragment shown for that tab.
 */
package s.b.n.m1.secure

import androidx.fragment.app.Fragment

class TabItem(val type: Int, val title: String, val fragment: Fragment) {
    companion object {
        /**
         * 私密空间: 照片列表
         */
        const val PHOTO_TAB = 1

        /**
         * 私密空间: 我的相册
         */
        const val ALBUM_TAB = 2
    }
}
