/*
 * Reads the saved history from the session cache on the caller's dispatcher, then moves to the
 * main thread to hand it to the activity and rebuild the grid from it. Term rows and the clear row
 * are all centered TextViews made by itemView.
 */
package app.search.ui

import android.view.Gravity
import android.widget.TextView
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import cn.lorriren.lite.ui.search.SearchActivity
import cn.lorriren.lite.ui.search.SearchHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tc.lorriren.R
import kotlin.coroutines.Continuation

/**
 * Reads the stored search history and shows it in the activity's history grid, newest first,
 * followed by a "clear" entry. A tap on a term searches it again.
 */
class SearchHistoryLoader(val activity: SearchActivity, val completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // When nothing is cached under SEARCH_HISTORY, a new SearchHistory(20) stands in, so the
        // activity always gets a history object.
        val history = SettingsStore.getInstance().sessionCache
            .get(SettingKey.SEARCH_HISTORY, SearchHistory::class.java) ?: SearchHistory(20)
        withContext(Dispatchers.Main) {
            activity.history = history
            // history is assigned before this check, so with no layout the activity still keeps
            // the history but nothing is drawn.
            val layout = activity.historyLayout ?: return@withContext
            layout.removeAllViews()
            // asReversed gives a reversed view, not a copy: a stored [a, b, c] shows as c, b, a.
            val terms = history.list().asReversed()
            for (term in terms) {
                layout.addItemView(itemView(term).also { it.setOnClickListener { activity.onHistoryItemClick(term) } })
            }
            // With no terms the clear row is skipped too, leaving the grid empty.
            if (terms.isNotEmpty()) {
                val clear = itemView(activity.getString(R.string.general_clear))
                clear.setOnClickListener { activity.onClearHistoryClick(history) }
                layout.addItemView(clear)
            }
        }
    }

    private fun itemView(text: String): TextView = TextView(activity).also {
        it.text = text
        it.gravity = Gravity.CENTER
        // setPadding takes pixels, so 16 is not scaled by density.
        it.setPadding(0, 16, 0, 16)
    }
}
