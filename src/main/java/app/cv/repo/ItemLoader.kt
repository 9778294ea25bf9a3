/*
 * Declares a loader that fetches FaceBatch lists for ids, possibly returning null.
 */
package app.cv.repo

import app.pelnelia.FaceBatch

interface ItemLoader {
    fun loadItems(ids: List<Long>): List<FaceBatch>?
}
