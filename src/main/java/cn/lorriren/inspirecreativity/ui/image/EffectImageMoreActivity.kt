/*
 * Shows the image tool templates in a two-column grid. onCreate gets the view model and builds the
 * adapter with a click handler for the MORE_IMAGE fragment type. It then observes the result of
 * getImageToolsTemplates: each emission either replaces the adapter's items or shows the error
 * through HumanNotifyer. The RecyclerView is given the adapter, layout manager and decoration
 * after the observer is registered.
 */
package cn.lorriren.inspirecreativity.ui.image

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.effect.preview.EffectImageMoreViewModel
import app.effect.preview.EffectToolClickHandler
import app.effect.preview.ImageItemDecoration
import app.effect.preview.TemplatePosterAdapter
import app.menu.StringIds
import app.res2.LayoutIds
import app.res2.ViewIds
import app.util2.CommonUtils
import app.util3.Logger2
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.HumanNotifyer

class EffectImageMoreActivity : AbsToolbarActivity() {
    private lateinit var adapter: TemplatePosterAdapter
    private lateinit var viewModel: EffectImageMoreViewModel
    private lateinit var imageToolsRecycleView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_effect_image_more)

        title = getString(StringIds.image_tools_title)

        viewModel = ViewModelProvider(this).get(EffectImageMoreViewModel::class.java)
        adapter = TemplatePosterAdapter(this, EffectToolClickHandler(this, EffectToolClickHandler.FragmentType.MORE_IMAGE))
        viewModel.getImageToolsTemplates(this).observe(this) {
            // A result either has a value or carries an error; the else branch relies on error
            // being non-null, and the !! throws otherwise.
            if (it.hasValue()) {
                val data = it.value
                CommonUtils.checkMainThread()
                Logger2.debug("TemplatePosterAdapter", "set data $data")
                adapter.items = data
                // No per-item diff is computed, so every cell is redrawn on each emission.
                adapter.notifyDataSetChanged()
            } else {
                HumanNotifyer.notifyError(
                    this,
                    it.error!!,
                    false
                )
            }
        }
        imageToolsRecycleView = findViewById(ViewIds.container)
        imageToolsRecycleView.adapter = adapter
        // A span count of 2 lays the templates out in two columns.
        imageToolsRecycleView.layoutManager = GridLayoutManager(this, 2)
        imageToolsRecycleView.addItemDecoration(ImageItemDecoration(this))
    }


}
