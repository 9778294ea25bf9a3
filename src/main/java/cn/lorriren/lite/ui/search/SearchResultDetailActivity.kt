/*
 * Shows one category of search results for the text passed in the intent. onCreate turns the
 * "search_detail_type" code into an adapter with a matching item class and click action, attaches
 * it to the list, then observes the view model's results and starts the search. onSearchResult
 * later uses the same code to choose which list in the returned SearchCriteria fills that adapter,
 * or logs the error.
 */
package cn.lorriren.lite.ui.search

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.result.Result
import app.home.ResourceIds
import app.search.ui.AlbumItem
import app.search.ui.ItemAdapter
import app.search.ui.LocationGroup
import app.search.ui.MomentItem
import app.search.ui.OpenAlbumAction
import app.search.ui.OpenLocationAction
import app.search.ui.OpenTagAction
import app.search.ui.PeopleOpener
import app.search.ui.SearchCriteria
import app.search.ui.SearchKeywordAction
import app.search.ui.SearchViewModel
import app.search.ui.WrappedTag
import app.domain.people.Person
import app.util3.Logger2
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.util2.CommonUtils
import tc.lorriren.R

class SearchResultDetailActivity : AbsToolbarActivity() {

    private var viewModel: SearchViewModel? = null

    private var adapter: ItemAdapter<*>? = null

    @Suppress("UNCHECKED_CAST")
    private fun onSearchResult(activity: SearchResultDetailActivity, type: Int, result: Result<*>?) {
        // A null result is ignored and the adapter keeps whatever it showed before.
        val res = result ?: return
        if (res.hasValue()) {
            // The value is assumed to be a SearchCriteria; any other type throws here.
            val criteria = res.value!! as SearchCriteria
            (activity.adapter as ItemAdapter<Any>?)?.let { itemAdapter ->
                when (type) {
                    0 -> itemAdapter.setItems(criteria.albums)
                    1 -> itemAdapter.setItems(criteria.moments)
                    2 -> itemAdapter.setItems(criteria.categories)
                    else -> {
                        // Codes 3 and 4 map to locations and people; any other code sets nothing,
                        // though onCreate already rejects such codes.
                        if (type == 3) {
                            itemAdapter.setItems(criteria.locations)
                        } else {
                            if (type == 4) {
                                itemAdapter.setItems(criteria.peoples)
                            }
                        }
                    }
                }
            }
        } else {
            // On failure only the message is logged, so the list stays as it was.
            val error = res.error
            Logger2.errorMsg("", "search failed because " + error?.message)
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SearchResultDetailActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.search_result_detai_activity)

        val str = intent.getStringExtra("text_to_search")
        // A missing extra is treated as empty text.
        val text = str ?: ""

        // Empty text shows a toast and finishes before any adapter or view model is created, so
        // onSearchResult never runs for this instance.
        if (TextUtils.isEmpty(text)) {
            CommonUtils.showToast(this, "搜索文字出错!")
            finish()
        } else {
            // The type defaults to 0, the album list, when the extra is missing.
            val intExtra = intent.getIntExtra("search_detail_type", 0)
            val view = findViewById<RecyclerView>(ResourceIds.recycler_view)

            adapter = when (intExtra) {
                0 -> {
                    ItemAdapter(AlbumItem::class.java, OpenAlbumAction(this))
                }
                1 -> {
                    ItemAdapter(MomentItem::class.java, SearchKeywordAction(this))
                }
                2 -> {
                    ItemAdapter(WrappedTag::class.java, OpenTagAction(this))
                }
                3 -> {
                    ItemAdapter(LocationGroup::class.java, OpenLocationAction(this))
                }
                4 -> {
                    ItemAdapter(Person::class.java, PeopleOpener(this))
                }
                else -> {
                    // An unknown code throws out of onCreate and the activity fails to start.
                    throw IllegalArgumentException("unknown type $intExtra")
                }
            }
            view.adapter = adapter
            view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

            // The view model comes from this activity's ViewModelProvider with the inherited
            // spaceHolder factory, so it survives configuration changes.
            viewModel = ViewModelProvider(this, spaceHolder).get(SearchViewModel::class.java)
            // Clears observers already bound to this activity so each result reaches a single
            // callback.
            viewModel!!.results.removeObservers(this)
            viewModel!!.results.observe(this) { onSearchResult(this, intExtra, it) }
            // The search runs on every onCreate, including after recreation.
            viewModel!!.search(text)
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SearchResultDetailActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SearchResultDetailActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SearchResultDetailActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SearchResultDetailActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SearchResultDetailActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.search.SearchResultDetailActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
