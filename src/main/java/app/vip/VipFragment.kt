/*
 * Shows the VIP membership screen. A header holds the signed-in user's avatar, shortened email,
 * level badge, auto-pay mark and expiry text, and below it sit a tab strip and a pager with one
 * VipTabFragment per plan level. In onActivityCreated the view model's plan stream drives
 * onPlansLoaded, which builds a FragmentTabController, stores it in tabsHolder and binds the
 * indicator, navigator and pager to it; VipTabAdapter and VipPagerAdapter both read from that
 * controller. Profile events re-run updateUserInfo, and scroll changes update the status bar
 * overlay. Both sizing helpers read containerHeight from the host, so the host must be a
 * VipActivity.
 */
package app.vip

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.glide.asset.ImageLoader2
import app.base.ui.common.theme.ThemedActivity
import app.cache2.DateUtils2
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.space.di.ServiceLocator
import s.b.n.m1.secure.TabItem
import app.events.Monitor
import app.activity.FragmentTracker
import account.entity.UserProfileManager
import s.b.model.VipType
import cn.lorriren.lite.ui.vip.VipActivity
import cn.lorriren.standard.ui.widget.BannerNestedScrollView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import net.lucode.hackware.magicindicator.ViewPagerHelper
import app.util2.ToastUtils.showToastMessage
import core.util.CommonUtils
import tc.lorriren.R

class VipFragment : AbsFragment() {

    /**
     * Set by onPlansLoaded on every plan emission and null until then, so the tab-selection steps
     * in onActivityCreated do nothing if no plans have arrived yet.
     */
    private var tabsHolder: FragmentTabController? = null
    private lateinit var viewModel: VipViewModel

    override fun getContentLayoutId(): Int = R.layout.vip_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called and the payment-history entry appears.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The menu item is added without an id, so it is recognised by comparing its title with
        // the same string resource used in onCreateOptionsMenu.
        if (item.title == getString(R.string.vip_payment_history_entry)) {
            Monitor.logGroup38("enterRecord")

            SpaceNavigatorProxy.delegate?.openVipPaymentHistory(requireContext())
        }
        // The superclass result is returned for every item, including the one handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(
            getString(R.string.vip_payment_history_entry)
        )
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this).get(VipViewModel::class.java)

        // Both sizing helpers are posted to a later pass of the main thread rather than run during
        // view creation, so they read heights and the host activity after the view is attached.
        view?.findViewById<Space>(R.id.fake_space)!!
            .post { updateFakeSpace(this) }
        view?.findViewById<BannerNestedScrollView>(R.id.scroll_view)!!
            .post { resizeChildRecyclerViews(this) }

        view?.findViewById<BannerNestedScrollView>(R.id.scroll_view)!!
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(this, v, scrollX, scrollY, oldScrollX, oldScrollY)
            })

        // Each emission rebuilds the tabs in doOnNext, and the subscriber's own onNext does
        // nothing; an error shows a toast and closes the activity. The subscription is added to
        // the inherited disposables.
        val plansDisposable = viewModel.fetchPayCards()
            .doOnNext {
                onPlansLoaded(this, it)
            }
            .subscribe({ onPlansEmpty(it) }, {
                onLoadError(this, it)
            })
        disposables.add(plansDisposable)

        updateUserInfo()

        // Profile events are moved to the main thread because onUserChanged calls updateUserInfo,
        // which touches views.
        var disposable: Disposable = UserProfileManager.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onUserChanged(this, it)
            }
        disposables.add(disposable)

        val previousName = FragmentTracker.previousName()

        val args = arguments
        // Bundle.getInt returns 0 for a missing key, so the fallback of 2 applies only when the
        // fragment has no arguments at all; in that case the third tab and the third card are
        // selected.
        val selectTabIndex = args?.getInt("extra_tab_index") ?: 2
        val selectIndex = args?.getInt("extra_select_index") ?: 2
        val elementType = args?.getString("extra_element_type") ?: ""
        val elementId = args?.getString("extra_element_id") ?: ""
        val elementName = args?.getString("extra_element_name") ?: ""

        // Runs only if tabsHolder was already set during the subscribe above, and an index outside
        // the tab list is ignored.
        tabsHolder?.let {
            if (selectTabIndex >= 0 && selectTabIndex < it.fragments.size) {
                // Setting the pager to the page it already shows reports no page change, so the
                // selection callback is invoked directly with that tab's type.
                if (it.viewPager?.currentItem == selectTabIndex) {
                    //reselect tab
                    it.onPageSelected?.invoke(it.tabFragments[selectTabIndex].type)
                } else {
                    it.viewPager?.setCurrentItem(selectTabIndex)
                }
            }
        }

        // Passes the requested card index to the chosen tab, but only if that tab is a
        // VipTabFragment.
        tabsHolder?.let {
            if (selectTabIndex >= 0 && selectTabIndex < it.fragments.size) {
                val fragment = it.tabFragments[selectTabIndex].fragment
                if (fragment is VipTabFragment) {
                    fragment.selectedCardIndex = selectIndex
                }
            }
        }

        // Logs whether auto-pay is currently on ("active") or off ("void") before opening the
        // auto-renewal screen.
        val renewalClicked = { v: View? ->

            val autoPay = UserProfileManager.getProfile().autoPay
            val status = if (autoPay) {
                "active"
            } else {
                "void"
            }
            Monitor.logGroup38("enterRenewal", status)
            SpaceNavigatorProxy.delegate?.openVipAutoRenewal(requireContext())
        }

        view?.findViewById<LinearLayout>(R.id.auto_renewal)!!
            .setOnClickListener { renewalClicked(it) }

        // The entry event records where the user came from: the element type, id and name from the
        // arguments, each empty when absent, plus the previous fragment name.
        Monitor.logGroup38("enter", elementType, elementId, elementName, previousName)
    }

    /**
     * Fills the header from the auth service and the cached profile, both on creation and again on
     * every profile event. Most view lookups are force-unwrapped, so this must only run while the
     * fragment has a view.
     */
    fun updateUserInfo() {
        val account = ServiceLocator.getInstance().authService
        val userRepo = ServiceLocator.getInstance().profileRepository()
        val profile = UserProfileManager.getProfile()

        val context = this.context
        val userId = account.getUserId()
        // The avatar is requested by user id, with placeholder and error drawables.
        ImageLoader2.load(
            context,
            userId,
            ImageLoader2.with()
                .placeholder(
                    ImageLoader2.PLACEHOLDER
                )
                .error(
                    ImageLoader2.ERROR
                ),
            view?.findViewById<ImageView>(R.id.user_avatar)
        )

        var vipName = ""

        var userName = account.getEmail()

        // Emails longer than 8 characters are cut to their first 8 plus an ellipsis, so a
        // 12-character value abcdefghijkl becomes abcdefgh...; values of 8 characters or fewer are
        // shown unchanged.
        if (userName.length > 8) {
            userName = userName.substring(0, 8) + "..."
        }
        view?.findViewById<TextView>(R.id.user_name)!!.text = userName

        view?.findViewById<ImageView>(R.id.user_vip_icon)!!.visibility = View.VISIBLE
        // Levels 1, 2 and 3 pick the badge and a Chinese level name: junior, senior and
        // intermediate respectively. Any other level, including 0 and 99, hides the badge and
        // leaves vipName empty.
        when (profile.vipLevel) {
            1 -> {
                view?.findViewById<ImageView>(R.id.user_vip_icon)!!
                    .setImageResource(R.drawable.vip_normal)

                vipName = "初级会员"
            }
            2 -> {
                view?.findViewById<ImageView>(R.id.user_vip_icon)!!
                    .setImageResource(R.drawable.vip_advance)

                vipName = "高级会员"
            }
            3 -> {
                view?.findViewById<ImageView>(R.id.user_vip_icon)!!
                    .setImageResource(R.drawable.vip_intermediate)

                vipName = "中级会员"
            }
            else -> {
                view?.findViewById<ImageView>(R.id.user_vip_icon)!!
                    .visibility = View.GONE
            }
        }

        // INVISIBLE rather than GONE keeps the space of the auto-pay mark when it is hidden.
        if (profile.autoPay) {
            view?.findViewById<ImageView>(R.id.user_auto_pay)!!
                .visibility = View.VISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.user_auto_pay)!!
                .visibility = View.INVISIBLE
        }

        // Level 0 shows a not-activated message and 99 an expired message, while levels 1 to 3
        // show the level name and its expiry date. Any other level leaves the previous text in
        // place.
        when (profile.vipLevel) {
            0 -> {
                view?.findViewById<TextView>(R.id.vip_expire)!!
                    .text = "您的会员未开通"
            }
            1, 2, 3 -> {
                // memberTill is multiplied by 1000, so it is treated as seconds and passed to the
                // formatter as milliseconds; the format puts the name first, reading "name expires
                // on date".
                val expireString = String.format(
                    "%s于%s到期",
                    vipName,
                    DateUtils2.formatShortDate(
                        profile.memberTill * 1000L
                    )
                )
                view?.findViewById<TextView>(R.id.vip_expire)!!
                    .text = expireString
            }
            99 -> {
                view?.findViewById<TextView>(R.id.vip_expire)!!
                    .text = "您的会员已到期"
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Marks the current controller as no longer bound to this view hierarchy.
        tabsHolder?.attached = false
    }

    companion object {
        /**
         * Makes the spacer exactly as tall as the activity's containerHeight; the cast throws if
         * the host is not a VipActivity.
         */
        private fun updateFakeSpace(fragment: VipFragment) {
            val fakeSpaceView =
                fragment.view?.findViewById<View>(R.id.fake_space)

            val containerHeight = (fragment.activity as VipActivity).containerHeight
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, containerHeight
            )
            fakeSpaceView!!.layoutParams = params
        }

        /**
         * Hands the scroll view the spacer, the pager container and the difference between the
         * spacer's measured height and containerHeight. For example, a 600 px spacer with a
         * containerHeight of 480 gives a difference of 120.
         */
        private fun resizeChildRecyclerViews(fragment: VipFragment) {
            val scrollView =
                fragment.view?.findViewById<BannerNestedScrollView>(R.id.scroll_view)
            val fakeSpaceView =
                fragment.view?.findViewById<View>(R.id.fake_space)!!
            val containerView =
                fragment.view?.findViewById<View>(R.id.vip_view_pager_container)!!

            val nestedPaddingHeight = fragment.view?.findViewById<View>(R.id.fake_space)!!.height

            val diff = nestedPaddingHeight - (fragment.activity as VipActivity).containerHeight

            scrollView!!.resizeChildRecyclerViewHeightByFixedBanner(
                fakeSpaceView,
                containerView,
                diff,
                (fragment.activity as VipActivity).containerHeight
            )
        }

        /**
         * Builds one tab per plan level present, keyed by vipLevel; if two plans share a level,
         * the later title wins. Tabs are added in the order 1, 3, 2 (junior, intermediate,
         * senior), and other levels are ignored. A null or empty title falls back to the built-in
         * name, and every title is padded with three spaces on each side.
         */
        private fun onPlansLoaded(fragment: VipFragment, plans: List<VipType>) {

            val fragments: MutableList<TabItem> = mutableListOf()
            val titleMap = plans.map {
                (it.vipLevel to it.title)
            }.toMap()
            if (titleMap.containsKey(1)) {
                fragments.add(
                    TabItem(
                        0,
                        if (titleMap[1].isNullOrEmpty()) "   初级会员   " else "   ${titleMap[1]}   ",
                        VipTabFragment.newInstance(
                            1
                        )
                    )
                )
            }

            if (titleMap.containsKey(3)) {
                fragments.add(
                    TabItem(
                        0,
                        if (titleMap[3].isNullOrEmpty()) "   中级会员   " else "   ${titleMap[3]}   ",
                        VipTabFragment.newInstance(
                            3
                        )
                    )
                )
            }

            if (titleMap.containsKey(2)) {
                fragments.add(
                    TabItem(
                        0,
                        if (titleMap[2].isNullOrEmpty()) "   高级会员   " else "   ${titleMap[2]}   ",
                        VipTabFragment.newInstance(
                            2
                        )
                    )
                )
            }

            // A new controller replaces the previous one on every emission.
            val holder = FragmentTabController(
                fragment,
                fragments
            )

            fragment.tabsHolder = holder

            // bind the tab indicator and the pager once the host view exists
            if (!holder.attached && holder.fragment.view != null) {
                holder.indicator = holder.fragment.requireView().findViewById(R.id.vip_tab_indicator)
                val pager = holder.fragment.requireView().findViewById<ViewPager>(R.id.vip_content)
                holder.viewPager = pager
                // ViewPagerHelper makes the indicator follow the pager's scrolling and selection,
                // while the navigator draws titles and the line from VipTabAdapter.
                ViewPagerHelper.bind(holder.indicator, pager)
                holder.navigator.setAdapter(VipTabAdapter(holder))
                holder.navigator.setReselectWhenLayout(false)
                holder.indicator?.setNavigator(holder.navigator)
                holder.navigator.findViewById<View>(R.id.indicator_container)
                // ViewPager raises any limit below 1 to 1, so one page is still kept on each side.
                holder.viewPager?.offscreenPageLimit = 0
                val childFragmentManager = holder.fragment.childFragmentManager
                // The pager adapter uses the child fragment manager, so the tab fragments belong
                // to this fragment; the controller also keeps the adapter as its subscription.
                val pagerAdapter = VipPagerAdapter(holder, childFragmentManager)
                holder.subscription = pagerAdapter
                holder.viewPager?.adapter = pagerAdapter
                holder.attached = true
            }
        }

        /**
         * Called for each emission after onPlansLoaded has already run; it does nothing.
         */
        private fun onPlansEmpty(it: List<VipType>) {

        }

        /**
         * Any failure of the plan stream shows a network-error toast and closes the activity;
         * after an error the stream emits nothing more.
         */
        private fun onLoadError(fragment: VipFragment, e: Throwable) {
            showToastMessage(fragment.context, "网络连接错误！")
            fragment.activity?.finish()
        }

        private fun onUserChanged(fragment: VipFragment, it: String?) {
            fragment.updateUserInfo()
        }

        /**
         * Applies only inside a VipActivity. The profile header is measured again on every scroll
         * event and passed along with scrollY, so the overlay depends on how far the header has
         * scrolled.
         */
        private fun onScrollChanged(
            fragment: VipFragment,
            v: NestedScrollView,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        ) {
            val activity = fragment.activity
            if (activity is VipActivity) {
                val profileHeight =
                    fragment.view?.findViewById<LinearLayout>(R.id.user_profile)!!
                        .height

                CommonUtils.setStatusBarOverlay(
                    activity as ThemedActivity,
                    Color.WHITE,
                    scrollY,
                    profileHeight
                )
            }
        }
    }
}
