/*
 * Shows two two-column grids of effect templates, image tools and image quality. Each grid is fed
 * by its own LiveData from EffectImageMoreViewModel and drawn by its own TemplatePosterAdapter.
 * onActivityCreated builds both adapters before it observes, so the static load callbacks always
 * find them set. When a result has a value, the shared empty-state holder is hidden and the scroll
 * view is shown. On failure, the holder is shown, the scroll view is made invisible and the error
 * is logged, and the holder's error content is filled in only once, guarded by errorShown.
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
import app.home.ResourceIds
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.ui2.AbsFragment
import app.util3.Logger2
import app.util3.ThreadUtils
import cn.lorriren.standard.ui.widget.BannerNestedScrollView
import tc.lorriren.R

class MyToolsImageFragment : AbsFragment() {
    private var homeViewModel: EffectImageMoreViewModel? = null
    private var adapter: TemplatePosterAdapter? = null
    private var qualityAdapter: TemplatePosterAdapter? = null
    /**
     * Set by the first failure and never cleared here, so later failures reuse the same image,
     * message and retry button.
     */
    private var errorShown = false
    override fun getContentLayoutId(): Int {
        return R.layout.ep5_my_tools_image_fragment
    }

    private fun showNetworkError() {
        if (!errorShown) {
            spaceContextHolder.setImage2(R.drawable.ic_no_data)
            spaceContextHolder.setMessage2(getString(R.string.tip_network_error))
            // The retry button calls getImageToolsTemplates again; the quality list has no retry
            // of its own.
            spaceContextHolder.setButton2(getString(R.string.button_try_click)) {
                homeViewModel!!.getImageToolsTemplates(
                    requireActivity()
                )
            }
            spaceContextHolder.setVisible(false)

            errorShown = true
        }
    }

    var imageToolsRecycleView: RecyclerView? = null
    var imageQualityRecycleView: RecyclerView? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        homeViewModel = ViewModelProvider(this).get(
            EffectImageMoreViewModel::class.java
        )

        val toolClickHandler =
            EffectToolClickHandler(this, EffectToolClickHandler.FragmentType.INTELLI_FRAGMENT)
        // Created before the observe call below, because LiveData can deliver a held value at once
        // and onTemplateDataLoaded dereferences fragment.adapter with !!.
        adapter = TemplatePosterAdapter(requireContext(), toolClickHandler)
        homeViewModel!!.getImageToolsTemplates(requireActivity())
            .observe(viewLifecycleOwner) { result: Result<List<MvEffectPackage>> ->
                onTemplateDataLoaded(this, result)
            }

        imageToolsRecycleView = requireView().findViewById(R.id.intelligent_creation_rv)
        imageToolsRecycleView!!.adapter = adapter

        // Two columns match the position % 2 checks in ImageToolsSpacingDecoration.
        imageToolsRecycleView!!.layoutManager = GridLayoutManager(
            getActivity(), 2
        )
        imageToolsRecycleView!!.addItemDecoration(ImageToolsSpacingDecoration(this))

        val qualityClickHandler =
            EffectToolClickHandler(this, EffectToolClickHandler.FragmentType.INTELLI_FRAGMENT)
        qualityAdapter = TemplatePosterAdapter(requireContext(), qualityClickHandler)
        homeViewModel!!.getImageQualityTemplates(requireActivity())
            .observe(viewLifecycleOwner) { result: Result<List<MvEffectPackage>> ->
                onQualityDataLoaded(this, result)
            }

        imageQualityRecycleView = requireView().findViewById(R.id.rv_image_quality)
        imageQualityRecycleView!!.adapter = qualityAdapter
        imageQualityRecycleView!!.layoutManager = GridLayoutManager(
            getActivity(), 2
        )
        imageQualityRecycleView!!.addItemDecoration(ImageQualitySpacingDecoration(this))


        // view is non-null here since requireView succeeded above, so the !! throws only if the id
        // is missing from the layout.
        view?.findViewById<LinearLayout>(ResourceIds.more_image_quality)!!.setOnClickListener {
            onMoreQualityClick(
                it
            )
        }

        val show = SettingsStore.getInstance()
            .configCache.getBoolean(SettingKey.SHOW_IMAGE_QUALITY_NEW_ICON)
        // Only a true flag touches the icon; when the flag is false, the icon keeps the visibility
        // set by the layout.
        if (show) {
            view?.findViewById<ImageView>(ResourceIds.icon_new_quality)!!.visibility = View.VISIBLE
        }

    }

    companion object {
        fun onQualityDataLoaded(
            fragment: MyToolsImageFragment,
            result: Result<List<MvEffectPackage>>
        ) {
            if (result.hasValue()) {
                fragment.spaceContextHolder.hideNow()
                ( fragment.view?.findViewById<BannerNestedScrollView>(ResourceIds.scroll_view))!!.visibility = View.VISIBLE
                // Only the first two packages are shown, so five results give two cards; a null
                // value passes null on to setData.
                fragment.qualityAdapter!!.setData(
                    (result.value )?.take(2)
                )
            } else {
                // showNetworkError fills in the holder and calls setVisible(false) first, then
                // showNow is called on it; INVISIBLE keeps the scroll view's layout space.
                fragment.showNetworkError()
                fragment.spaceContextHolder.showNow()
                (fragment.view?.findViewById<BannerNestedScrollView>(ResourceIds.scroll_view))!!.visibility = View.INVISIBLE

                Logger2.errorMsg("Ep5MyToolsImageFragment", result.error?.message)
            }
        }

        private fun onMoreQualityClick(view: View?) {
            // no action on click
        }

        private fun onTemplateDataLoaded(
            fragment: MyToolsImageFragment,
            result: Result<List<MvEffectPackage>>
        ) {
            if (result.hasValue()) {
                fragment.spaceContextHolder.hideNow()
                ( fragment.view?.findViewById<BannerNestedScrollView>(ResourceIds.scroll_view))!!.visibility = View.VISIBLE


                val adapter = fragment.adapter!!
                val templates = result.value
                // notifyDataSetChanged must run on the main thread; LiveData observers are called
                // there, and this assert checks it.
                ThreadUtils.assertMainThread()
                Logger2.debug("TemplatePosterAdapter", "set data $templates")
                // items is assigned before the notify so that the rebind reads the new list.
                adapter.items = templates
                adapter.notifyDataSetChanged()
            } else {
                fragment.showNetworkError()
                fragment.spaceContextHolder.showNow()
                (fragment.view?.findViewById<BannerNestedScrollView>(ResourceIds.scroll_view))!!.visibility = View.INVISIBLE
                Logger2.errorMsg("Ep5MyToolsImageFragment", result.error?.message)
            }
        }
    }

}
