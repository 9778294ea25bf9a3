/*
 * Runs a search screen where a history grid and a SearchFragment share one container, with only
 * one of them visible at a time. Searches come from the keyboard's search action, the search
 * button or a tapped history entry. Each trims the keyword, hides the history, passes the keyword
 * to the fragment and records it in a history that is saved on a coroutine. A pinned bar reports
 * whether sync and CV progress have finished, fed by a combined, throttled stream that is set up
 * at the end of onCreate.
 */
package cn.lorriren.lite.ui.search

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.pelnelia.CvProgressInfo
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.home.ResourceIds
import app.search.ui.SearchFragment
import app.search.ui.SearchHistoryLoader
import app.sync.SyncState
import app.res.color.util.DisplayUtils
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.PinnedBar
import cn.lorriren.standard.ui.widget.SimpleGridLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tc.lorriren.R
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SearchActivity : AbsToolbarActivity() {

    /**
     * Created lazily by addToHistory with a capacity of 20.
     */
    var history: SearchHistory? = null
    var historyLayout: SimpleGridLayout? = null
    /**
     * Assigned in onCreate before the progress subscription starts, so updatePinnedBar never runs
     * against an uninitialised bar.
     */
    private lateinit var pinnedBar: PinnedBar

    companion object {
        private fun showKeyboardAndClick(activity: SearchActivity, input: EditText) {
            DisplayUtils.showSoftKeyboard(activity, input, true)
            input.performClick()
        }

        /**
         * Produces (sync finished, CV finished); sync counts as finished only when its status is
         * DONE.
         */
        private fun combineStates(t1: SyncState, t2: CvProgressInfo): Pair<Boolean, Boolean> =
            Pair(t1.status == SyncState.Status.DONE, t2.finished)

        /**
         * Example: (true, false) shows the bar with search_hint_cving, and (false, false) shows it
         * with search_hint_both. Only (true, true) hides it, and only if it is currently showing.
         */
        private fun updatePinnedBar(activity: SearchActivity, isDone: Pair<Boolean, Boolean>) {
            Logger2.debug("PeoplesActivity", "isDone: $isDone")
            val (syncDone, cvDone) = isDone
            if (syncDone && cvDone) {
                if (activity.pinnedBar.isShowing) {
                    activity.pinnedBar.dismiss()
                }
            } else {
                when {
                    syncDone -> activity.pinnedBar.setInfoText(R.string.search_hint_cving)
                    cvDone -> activity.pinnedBar.setInfoText(R.string.search_hint_syncing)
                    else -> activity.pinnedBar.setInfoText(R.string.search_hint_both)
                }
                activity.pinnedBar.show()
            }
        }
    }

    /**
     * Null-safe on both sides because the fragment or its view may not exist yet and historyLayout
     * may not be bound.
     */
    fun setHistoryVisible(isHistoryVisible: Boolean) {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        val fragmentView: View? = fragment?.view
        if (isHistoryVisible) {
            historyLayout?.visibility = View.VISIBLE
            fragmentView?.visibility = View.GONE
        } else {
            historyLayout?.visibility = View.GONE
            fragmentView?.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity)

        // A missing extra yields null, which is logged as is.
        val source = intent.getStringExtra("source")
        Monitor.logGroup05("enter", spaceContext.spaceId, source)

        // The input stub is inflated before the input and clear-button lookups below.
        delegate!!.inflateStub(R.layout.layout_search_input, false)
        val input = findViewById<EditText>(R.id.input_search_key_words)
        // Runs 100 ms later, after onCreate has returned, rather than immediately.
        input.postDelayed({
            showKeyboardAndClick(this, input)
        }, 100)

        val clear = findViewById<View>(R.id.btn_clear_input)
        val cleaner = InputViewCleaner(clear)
        cleaner.attach(input)
        // Returns true only for the search action, which consumes it; other editor actions fall
        // through to default handling.
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Monitor.logGroup05("confirm", "keyboard")
                performSearch(input.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }
        findViewById<View>(R.id.btn_search).setOnClickListener {
            Monitor.logGroup05("confirm", "button")
            performSearch(input.text.toString())
        }
        historyLayout = findViewById(ResourceIds.grid_search_history)
        pinnedBar = obtainPinnedBar()
        loadHistory()
        // Added only on first creation so a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, SearchFragment())
                .commit()
        }
        CoroutineHelper.launch {
            withContext(Dispatchers.Main) {
                setHistoryVisible(true)
            }
        }
        val provider = getSpaceComponent2().cvProgressInfoProvider()
        // combineLatest emits only after both sources have produced a value. throttleLast then
        // passes at most the latest pair per second, and results are delivered on the main thread
        // because they touch views. The subscription is held in compositeDisposable.
        compositeDisposable.add(
            Observable.combineLatest(
                getSpaceComponent2().stateRepository().observeState(),
                provider.observeProgress()
            ) { t1: SyncState, t2: CvProgressInfo -> combineStates(t1, t2) }
                .throttleLast(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    updatePinnedBar(this, it)
                }
        )
    }

    /**
     * Does nothing unless the container holds a SearchFragment. Blank keywords are not filtered,
     * so they are searched and stored as empty strings.
     */
    fun performSearch(keyword: String) {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is SearchFragment) {
            setHistoryVisible(false)
            val trimStr = keyword.trim()
            fragment.search(trimStr)
            addToHistory(trimStr)
        }
    }

    /**
     * The entry is added in memory first, and the save then runs asynchronously on a coroutine.
     */
    fun addToHistory(keyword: String) {
        if (history == null) {
            history = SearchHistory(20)
        }
        history!!.addHistory(keyword)
        CoroutineHelper.launch {
            history!!.save()
        }
    }

    private fun loadHistory() {
        // The SearchHistoryLoader instance itself is the coroutine block.
        CoroutineHelper.launch(block = SearchHistoryLoader(this, null))
    }

    // Click handler of the "clear all" entry in the history views.
    fun onClearHistoryClick(searchHistory: SearchHistory) {
        // The order is clear, then save, then reload, so the reload reads the emptied history.
        searchHistory.clearAll()
        CoroutineHelper.launch {
            searchHistory.save()
            loadHistory()
        }
    }

    // Click handler of a single history entry: puts it into the input and searches it.
    fun onHistoryItemClick(text: String) {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is SearchFragment) {
            setHistoryVisible(false)
            val input = findViewById<EditText>(R.id.input_search_key_words)
            // Follows the same steps as performSearch, but first writes the trimmed entry into the
            // input.
            val keyword = text.trim()
            input.setText(keyword)
            fragment.search(keyword)
            addToHistory(keyword)
        }
    }

}
