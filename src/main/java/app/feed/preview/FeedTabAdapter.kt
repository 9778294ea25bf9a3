/*
 * Supplies the tab strip for FeedCommentsDetailFragment: one title per entry in its tabTitles and
 * a plain line indicator under the selected tab. Title text switches between gray and black and
 * between sizes 15 and 17 as selection changes, and tapping a title moves the fragment's pager to
 * that index.
 */
package app.feed.preview

import android.content.Context
import android.view.View
import cn.lorriren.lite.widget.MountainTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import tc.lorriren.R

class FeedTabAdapter(private val fragment: FeedCommentsDetailFragment): CommonNavigatorAdapter() {

    override fun getIndicator(context: Context?): IPagerIndicator? {
        return LinePagerIndicator(context)
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val view = MountainTransitionPagerTitleView(context)
        // The navigator asks only for indexes below getCount, so index stays inside tabTitles.
        view.text = fragment.tabTitles.get(index)
        // activity!! requires the fragment to be attached to an activity when titles are built.
        view.normalColor = fragment.activity!!.resources.getColor(R.color.uiCommonTextGray)
        view.selectedColor = fragment.activity!!.resources.getColor(R.color.uiCommonTextBlack)

        view.setSelectedTextSize(17f);
        view.setDeSelectedTextSize(15f);
        view.setOnClickListener {this@FeedTabAdapter.selectPage(index, it)}
        return view
    }

    override fun getCount(): Int = fragment.tabTitles.size

    private fun selectPage(index: Int, it: View) {
        // Does nothing while pager is null, before setupViews has set it.
        fragment.pager?.currentItem = index
    }
}
