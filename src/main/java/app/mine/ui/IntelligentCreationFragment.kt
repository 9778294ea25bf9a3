/*
 * Shows a scrolling page with two 2-column template grids, a child video browser, and buttons that
 * open photo tools or search. onActivityCreated builds the view model, adapters and decorations,
 * then observes two template streams. Each result either fills its grid and reveals the scroll
 * view, or hides the scroll view behind a network-error panel. Both streams drive the same scroll
 * view and error holder, so the result that arrives last decides what is visible.
 */
package app.mine.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.result.Result
import app.effect.MvEffectPackage
import app.effect.preview.EffectImageMoreViewModel
import app.effect.preview.EffectToolClickHandler
import app.effect.preview.TemplatePosterAdapter
import app.events.Monitor
import app.home.ResourceIds
import app.makevideo.browser.VideoBrowserFragment
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util3.Logger2
import cn.lorriren.standard.ui.widget.BannerNestedScrollView
import tc.lorriren.R

class IntelligentCreationFragment : AbsFragment() {

    /**
     * Set once the error panel's image, text and retry button have been configured. It is never
     * cleared, so the panel is set up at most once per fragment instance.
     */
    private var errorShown = false

    private fun showNetworkError() {
        if (!errorShown) {
            spaceContextHolder.setImage2(R.drawable.ic_no_data)
            spaceContextHolder.setMessage2(getString(R.string.tip_network_error))
            // Retry re-requests only the image-tools templates, not the quality ones, and puts a
            // fresh VideoBrowserFragment into the fg_make_video container.
            spaceContextHolder.setButton2(getString(R.string.button_try_click)) {
                homeViewModel.getImageToolsTemplates(requireActivity())
                val fragment = VideoBrowserFragment()
                childFragmentManager.beginTransaction().replace(R.id.fg_make_video, fragment).commit()
            }
            spaceContextHolder.setVisible(false)
            errorShown = true
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.ep5_intelligent_creation_fragment
    }

    private lateinit var homeViewModel: EffectImageMoreViewModel
    private lateinit var adapter: TemplatePosterAdapter
    private lateinit var qualityAdapter: TemplatePosterAdapter
    private lateinit var imageToolsRecycleView: RecyclerView
    private lateinit var imageQualityRecycleView: RecyclerView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        homeViewModel = ViewModelProvider(this).get(EffectImageMoreViewModel::class.java)
        adapter = TemplatePosterAdapter(requireContext(), EffectToolClickHandler(this, EffectToolClickHandler.FragmentType.INTELLI_FRAGMENT))
        // Observing on viewLifecycleOwner stops delivery once the view is destroyed. The adapter
        // is created on the line before, so bindIntelligentData can always reach it.
        homeViewModel.getImageToolsTemplates(requireActivity()).observe(this.viewLifecycleOwner) { bindIntelligentData(it) }
        imageToolsRecycleView = requireView().findViewById(R.id.intelligent_creation_rv)
        imageToolsRecycleView.adapter = adapter
        imageToolsRecycleView.layoutManager = GridLayoutManager(activity, 2)
        imageToolsRecycleView.addItemDecoration(CreationItemDecoration(this))
        val openPhotoToolsButton: LinearLayout = requireView().findViewById(ResourceIds.more)
        openPhotoToolsButton.setOnClickListener { openPhotoTools(it) }
        qualityAdapter = TemplatePosterAdapter(requireContext(), EffectToolClickHandler(this, EffectToolClickHandler.FragmentType.INTELLI_FRAGMENT))
        homeViewModel.getImageQualityTemplates(requireActivity()).observe(this.viewLifecycleOwner) { bindQualityData(it) }
        imageQualityRecycleView = requireView().findViewById(R.id.rv_image_quality)
        imageQualityRecycleView.adapter = qualityAdapter
        imageQualityRecycleView.layoutManager = GridLayoutManager(activity, 2)
        imageQualityRecycleView.addItemDecoration(QualityItemDecoration(this))
        val openPhotoQualityButton: LinearLayout = requireView().findViewById(ResourceIds.more_image_quality)
        openPhotoQualityButton.setOnClickListener { onEmptyClick(it) }
        // When the setting is false the badge keeps the visibility the layout gives it, because
        // nothing here hides it.
        val isQualityNew = SettingsStore.getInstance().configCache.get(SettingKey.SHOW_IMAGE_QUALITY_NEW_ICON)
        if (isQualityNew) {
            requireView().findViewById<ImageView>(ResourceIds.icon_new_quality).visibility = View.VISIBLE
        }
        // The video browser is placed into fg_make_video on every onActivityCreated, and again on
        // each retry, replacing any fragment already there.
        val fragment = VideoBrowserFragment()
        childFragmentManager.beginTransaction().replace(R.id.fg_make_video, fragment).commit()
        val scrollView: BannerNestedScrollView = requireView().findViewById(ResourceIds.scroll_view)
        val banner: View = requireView().findViewById(ResourceIds.scroll_banner)
        val targetView: View = requireView().findViewById(ResourceIds.fg_make_video)
        scrollView.resizeChildRecyclerViewHeightByBanner(banner, targetView)
        // The safe call leaves search unwired, instead of crashing, if the layout has no view with
        // this id.
        view?.findViewById<ImageView>(R.id.search)?.setOnClickListener { openSearch(it) }
    }

    /**
     * A result with a value hides the holder, shows the scroll view and hands the package list to
     * the tools grid. Any other result shows the error panel and sets the scroll view to
     * INVISIBLE, which keeps its layout space. It also logs the error message, which may be null.
     */
    private fun bindIntelligentData(result: Result<List<MvEffectPackage>>) {
        if (result.hasValue()) {
            spaceContextHolder.hideNow()
            val scrollView: BannerNestedScrollView = requireView().findViewById(ResourceIds.scroll_view)
            scrollView.visibility = View.VISIBLE
            adapter.setData(result.value)
        } else {
            showNetworkError()
            spaceContextHolder.showNow()
            val scrollView: BannerNestedScrollView = requireView().findViewById(ResourceIds.scroll_view)
            scrollView.visibility = View.INVISIBLE
            Logger2.errorMsg("Ep5IntelligentCreationFragment", result.error?.message)
        }
    }

    /**
     * Same flow as bindIntelligentData, but for the quality grid. For example, if the tools result
     * succeeds and the quality result then fails, the scroll view ends up invisible and the error
     * panel is shown.
     */
    private fun bindQualityData(result: Result<List<MvEffectPackage>>) {
        if (result.hasValue()) {
            spaceContextHolder.hideNow()
            val scrollView: BannerNestedScrollView = requireView().findViewById(ResourceIds.scroll_view)
            scrollView.visibility = View.VISIBLE
            // only the first two quality templates are shown here
            qualityAdapter.setData(result.value?.take(2))
        } else {
            showNetworkError()
            spaceContextHolder.showNow()
            val scrollView: BannerNestedScrollView = requireView().findViewById(ResourceIds.scroll_view)
            scrollView.visibility = View.INVISIBLE
            Logger2.errorMsg("Ep5IntelligentCreationFragment", result.error?.message)
        }
    }

    private fun onEmptyClick(view: View) {

    }

    /**
     * Records an enterPhotoTools event, then asks the navigator delegate, if one is set, to open
     * the photo tools screen.
     */
    private fun openPhotoTools(view: View) {
        Monitor.logGroup06("enterPhotoTools")
        SpaceNavigatorProxy.delegate?.openMyToolsImage(this)
    }

    /**
     * Passes the fixed string "old" to the navigator's search screen. Nothing happens when no
     * delegate is registered.
     */
    private fun openSearch(view: View) {
        SpaceNavigatorProxy.delegate?.openSearch(this, "old")
    }
}
