/*
 * Hosts the album screen: a search bar, a two-column grid of tool cards and a nested
 * ChildAlbumFragment placed in the container. Setup happens in onActivityCreated, which wires the
 * grid and embeds the child with the current space context. Each time the screen becomes visible,
 * the tool list is rebuilt with counts queried from assetEntries and pushed to the adapter on the
 * main thread.
 */
package app.album.child

import account.entity.UserProfileManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.child.AlbumToolAdapter.AlbumTool
import app.coroutine.CoroutineHelper
import app.domain.usecase.AssetQueryUseCase
import app.home.ResourceIds
import app.res.color.util.DisplayUtils
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tc.lorriren.R

class Ep5AlbumFragment : AbsFragment() {
    private val assetEntries: AssetQueryUseCase = ServiceLocator.mySpace().assetEntriesByQuery
    private lateinit var toolList: List<AlbumTool>
    private var toolsView: RecyclerView? = null
    private var toolAdapter: AlbumToolAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // bringToFront draws the search bar above any overlapping siblings.
        view!!.findViewById<LinearLayout>(ResourceIds.ll_search).bringToFront()
        view!!.findViewById<LinearLayout>(ResourceIds.search_btn).setOnClickListener { v: View -> onSearchClick(v) }
        toolsView = view?.findViewById(ResourceIds.album_tools)
        toolAdapter = AlbumToolAdapter()
        toolsView?.adapter = toolAdapter
        toolsView?.layoutManager = GridLayoutManager(activity, 2)
        // Multiplying before dividing keeps integer truncation small: with a 1080 px display and
        // 32 dp = 96 px, (1080 - 96) * 17 / 343 = 48 px.
        val cardWidth: Int = (DisplayUtils.getDisplayWidth(context) - DisplayUtils.dpToPx(context, 32f)) * 17 / 343
        toolsView?.addItemDecoration(AlbumPaddingDecoration(this, cardWidth))
        val spaceContext = this.spaceContext
        val f: Fragment = ChildAlbumFragment()
        val args = Bundle()
        // Passed as a Serializable argument so the value survives the child fragment being
        // recreated.
        args.putSerializable("space_context", spaceContext)
        f.arguments = args
        val trans = childFragmentManager.beginTransaction()
        // replace removes whatever fragment already sits in the container, so a repeated
        // onActivityCreated leaves one child rather than a stack of them.
        trans.replace(R.id.container, f)
        trans.commit()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        // Runs on every return to visibility, so the counts reflect changes made while the screen
        // was hidden.
        CoroutineHelper.launch { refreshData() }
    }

    override fun unSubscribeWhenInvisible() {
        super.unSubscribeWhenInvisible()
        disposables.clear()
    }

    override fun getContentLayoutId(): Int = R.layout.ep5_album_fragment

    private fun onSearchClick(v: View) {
        SpaceNavigatorProxy.delegate?.openSearch(this, "album")
    }

    private fun refreshData() {
        CoroutineHelper.launch {
            buildTools()
            // Only the adapter update moves to Dispatchers.Main, since RecyclerView must be
            // changed on the UI thread; toolList is already assigned by this point.
            withContext(Dispatchers.Main) {
                toolAdapter?.let { adapter ->
                    adapter.items = toolList
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Builds the four cards in display order. It reads the fragment's resources, so the fragment
     * must still be attached when it runs.
     */
    private fun buildTools() {
        // The trash cutoff starts with 1L so the millisecond product is a Long: 30 days gives
        // 2,592,000,000 ms, which is beyond Int's 2,147,483,647 and would wrap without it. Three
        // of the entries format the size of a query result into their text.
        toolList = listOf(
                AlbumTool(R.drawable.ic_secure_space, resources.getString(R.string.ep5_album_tool_secure), resources.getString(R.string.ep5_album_tool_secure_entry) ?: "", resources.getColor(R.color.ep5_album_tool_secure), EncryptedSpaceClick(this)),
                AlbumTool(R.drawable.ic_ep5_ic_favorite, resources.getString(R.string.ep5_album_tool_favorite), resources.getString(R.string.ep5_album_tool_favorite_entry, assetEntries.queryAssets(AssetQuery.create(spaceContext).albumId(70001)).size) ?: "", resources.getColor(R.color.ep5_album_tool_favorite), FavoritesClick(this)),
                AlbumTool(R.drawable.ic_hide, resources.getString(R.string.ep5_album_tool_hide), resources.getString(R.string.ep5_album_tool_hide_entry, assetEntries.queryAssets(AssetQuery.create(spaceContext).albumId(70003)).size) ?: "", resources.getColor(R.color.ep5_album_tool_hide), HideClick(this)),
                // Deleted assets still within the user's trash retention period
                AlbumTool(R.drawable.ic_recycler, resources.getString(R.string.ep5_album_tool_recycler), resources.getString(R.string.ep5_album_tool_recycler_entry, assetEntries.queryAssets(AssetQuery.create(spaceContext).cloudStatus(404).excludeDeleted(false).deletedAfter(
                    CommonUtils.currentTime() - 1L * UserProfileManager.getProfile().trashShowDays * 24 * 60 * 60 * 1000)).size) ?: "", resources.getColor(R.color.ep5_album_tool_recycler), RecycleClick(this)),
        )
    }
}
