/*
 * Shows the auto-renewal notice under the pay cards for the monthly, quarterly and yearly renewal
 * titles, filled with the card's price and the matching period, and hides it for any other card.
 */
package app.vip

import android.view.View

class PayCardListener(private val fragment: VipTabFragment) : VipTabFragment.PayCardAdapter.OnPayCardSelectedListener {
    override fun onSelected(payCard: VipTabFragment.PayCard) {
        // Matching is by exact title text, so a card whose title differs by even one character
        // falls through to the hidden case.
        if (payCard.title == "连续包月") { // 文本是硬编码
            fragment.automaticRenewalView?.visibility = View.VISIBLE
            fragment.automaticRenewalView?.text = "次月到期后按" + payCard.price + "元/月自动续费，可随时关闭"
        } else if (payCard.title == "连续包季") {
            fragment.automaticRenewalView?.visibility = View.VISIBLE
            fragment.automaticRenewalView?.text = "次季到期后按" + payCard.price + "元/季自动续费，可随时关闭"
        } else if (payCard.title == "连续包年") {
            fragment.automaticRenewalView?.visibility = View.VISIBLE
            fragment.automaticRenewalView?.text = "次年到期后按" + payCard.price + "元/年自动续费，可随时关闭"
        } else {
            fragment.automaticRenewalView?.visibility = View.GONE
        }
    }
}
