/*
 * Builds the one-tab strip for PhotoInfoDetailFragment: a title per tabTitles entry with gray
 * unselected and black selected text. The line indicator under the tab gets its width from 100 dp
 * passed through DisplayUtils.dp2px and its color from a shared tab-indicator resource. Tapping a
 * title moves the fragment's pager to that index.
 */
package app.feed.preview

import android.content.Context
import android.view.View
import cn.lorriren.lite.widget.MountainTransitionPagerTitleView
import app.res.color.util.DisplayUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import tc.lorriren.R

class PhotoInfoTabAdapter(private val fragment: PhotoInfoDetailFragment) : CommonNavigatorAdapter() {
    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        indicator.lineWidth = DisplayUtils.dp2px(context, 100f).toFloat()
        // context!! throws if the navigator passes a null context.
        indicator.setColors(context!!.resources.getColor(R.color.uiCommonTabIndicator))
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val view = MountainTransitionPagerTitleView(context)
        view.text = fragment.tabTitles.get(index)
        // activity!! requires the fragment to be attached to an activity when the title is built.
        view.normalColor = fragment.activity!!.resources.getColor(R.color.uiCommonTextGray)
        view.selectedColor = fragment.activity!!.resources.getColor(R.color.uiCommonTextBlack)

        view.setSelectedTextSize(17f);
        view.setDeSelectedTextSize(15f);
        view.setOnClickListener {this@PhotoInfoTabAdapter.selectPage(index, it)}
        return view
    }

    /**
     * Counts from the titles, so one tab appears for the one page.
     */
    override fun getCount(): Int = fragment.tabTitles.size

    private fun selectPage(index: Int, it: View) {
        // Does nothing while pager is null, before setupViews has set it.
        fragment.pager?.currentItem = index
    }
}
