/*
 * Declares a loader that fetches CvInfoResult entries for a list of ids.
 */
package app.cv.repo

import app.pelnelia.CvInfoResult

interface EntryLoader {
    fun loadEntries(ids: List<Long>) : Collection<CvInfoResult>
}
