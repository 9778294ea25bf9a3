/*
 * Tab-strip adapter for the tabs fragment. It builds one text tab per title, gray when unselected
 * and black when selected, with a line indicator under the selected tab. Clicking a tab moves the
 * fragment's pager to that index.
 */
package app.preview.detail

import android.content.Context
import android.view.View

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import app.res2.Color2
import app.res.color.util.DisplayUtils

class PreviewTabAdapter(private val mDialog: PreviewDetailTabsFragment) : CommonNavigatorAdapter() {
    override fun getIndicator(context: Context): IPagerIndicator {
        val linePagerIndicator = LinePagerIndicator(context)
        linePagerIndicator.setMode(2)
        // The line width is a fixed 100 dp converted to pixels, for example 300 px at a density of
        // 3.
        linePagerIndicator.setLineWidth(DisplayUtils.dpToPx(context, 100.0f).toFloat())
        return linePagerIndicator
    }

    override fun getTitleView(context: Context, i: Int): IPagerTitleView {
        val simplePagerTitleView = SimplePagerTitleView(context)
        simplePagerTitleView.setText(mDialog.titles.get(i))
        // Requires the fragment to be attached to an activity, since activity!! throws otherwise.
        simplePagerTitleView.setNormalColor(mDialog.activity!!.resources.getColor(Color2.textColorGray))
        simplePagerTitleView.setSelectedColor(mDialog.activity!!.resources.getColor(Color2.black))
        simplePagerTitleView.setOnClickListener { selectTab(mDialog, i, it) }
        return simplePagerTitleView
    }

    /**
     * The tab count comes from titles, not from the pager's pages.
     */
    public override fun getCount(): Int {
        return mDialog.titles.size
    }

    private fun selectTab(mDialog: PreviewDetailTabsFragment, i: Int, view: View) {
        // Does nothing if the pager has not been set up yet.
        mDialog.pager?.setCurrentItem(i)
    }
}
