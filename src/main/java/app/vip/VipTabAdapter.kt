/*
 * Supplies the tab titles and the underline indicator for the VIP tab navigator, reading the
 * titles, activity and pager from the shared FragmentTabController. Tapping a title moves the
 * pager, and the indicator is a rounded gold gradient line.
 */
package app.vip

import android.content.Context
import androidx.core.content.ContextCompat
import app.res.color.util.DisplayUtils
import cn.lorriren.lite.ui.vip.GradientLinePagerIndicator
import cn.lorriren.lite.widget.MountainTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import tc.lorriren.R

class VipTabAdapter(val holder: FragmentTabController) : CommonNavigatorAdapter() {

    /**
     * The tab count comes from the controller's titles, while VipPagerAdapter counts its
     * fragments.
     */
    override fun getCount(): Int = holder.titles.size

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val colorTransitionPagerTitleView = MountainTransitionPagerTitleView(context)
        // The index is stored as the view's tag and captured by the click listener below, which
        // switches the pager to that page.
        colorTransitionPagerTitleView.tag = index
        colorTransitionPagerTitleView.normalColor =
            holder.activity.resources.getColor(R.color.uiCommonTextGray)
        colorTransitionPagerTitleView.selectedColor =
            holder.activity.resources.getColor(R.color.uiCommonTextBlack)
        colorTransitionPagerTitleView.text = holder.titles[index]
        // Selected titles are drawn at size 17 in black and unselected ones at size 15 in gray.
        colorTransitionPagerTitleView.setSelectedTextSize(17f)
        colorTransitionPagerTitleView.setDeSelectedTextSize(15f)

        colorTransitionPagerTitleView.setOnClickListener {
            holder.viewPager?.currentItem = index
        }
        return colorTransitionPagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        // The context is force-unwrapped, so a null context throws here.
        val indicator = GradientLinePagerIndicator(context!!)
        indicator.mode = 2
        // Sizes are given in dp and converted to pixels: the line is 110 dp wide and 3 dp tall,
        // with a 1 dp corner radius.
        indicator.lineWidth = DisplayUtils.dpToPx(context, 110f).toFloat()
        indicator.lineHeight = DisplayUtils.dpToPx(context, 3f).toFloat()
        // Both the line colours and the gradient run from the light gold resource to the dark gold
        // one.
        indicator.setColors(
            ContextCompat.getColor(context, R.color.vip_gold_light),
            ContextCompat.getColor(context, R.color.vip_gold_dark)
        )
        indicator.setGradientColors(
            ContextCompat.getColor(context, R.color.vip_gold_light),
            ContextCompat.getColor(context, R.color.vip_gold_dark)
        )
        indicator.roundRadius = DisplayUtils.dpToPx(context, 1f).toFloat()
        return indicator
    }
}
