/*
 * Shows the purchase tab for one membership level. It fetches level data from VipViewModel, picks
 * the entry whose vipLevel matches the level passed in arguments, and turns its subscription and
 * one-off prices into horizontally scrolling pay cards, a four-column benefit grid and an HTML
 * description. Two fetches start together: the Rx chain in onActivityCreated builds the cards,
 * while loadVipTypes fills vipTypes, which getVipType searches for button and upgrade data. The
 * pay button reads selectedCardIndex, which PayCardAdapter updates on taps, and then either shows
 * an upgrade dialog, whose result returns through upgradeLiveData, or logs the click and opens
 * VipPayDialog.
 */
package app.vip

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import account.entity.UserProfileManager.currentUser
import app.activity.ActivityRegistry
import app.activity.FragmentTracker
import app.coroutine.CoroutineHelper
import app.events.Monitor
import s.b.model.ProductInfo
import s.b.model.VipType
import app.res.color.widget.PaddingItemDecoration
import lib.base.ui.res.link.LinkColorHandler
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util2.ToastUtils
import app.util3.CommonUtils
import cn.lorriren.lite.ui.vip.VipActivity
import lorriren.ui.feature.vip.VipMemberUpgradeDialog
import cn.lorriren.user.domain.entity.Profile
import com.bumptech.glide.Glide
import tc.lorriren.R

/**
 * 会员购买页面（Fragment）
 *
 * 功能概述：
 * 1. 展示可购买的会员卡片（档位），支持选择并发起支付；
 * 2. 展示会员专属特权列表与详细描述；
 * 3. 需要升级时，展示等级对比框并提示用户；
 * 4. 点击购买时上报埋点参数（element_type/element_id/element_name/from_page）。
 *
 * 使用场景：
 * - 由上层容器 `VipFragment` 承载，`VipFragment` 的参数（埋点）通过 `getPurchaseParams()`
 *   生成 `PurchaseParams` 并随购买事件上报。
 *
 * 设计要点：
 * - 使用 `AbsFragment` 提供的 `disposables` 管理 Rx 订阅；
 * - 数据加载由 `VipViewModel` 提供，VIP 等级在 arguments 的 "viplevel" 中传入；
 * - UI 包含支付卡片列表与特权列表两个 RecyclerView；
 * - 通过 `VipPayDialog` 与 `VipMemberUpgradeDialog` 进行支付与升级交互。
 */
class VipTabFragment : AbsFragment() {

    /** 本页展示的 VIP 等级。通过 arguments["viplevel"] 注入。 */
    var vipLevel: Int = 0

    /**
     * 购买上报所需埋点参数。
     */
    data class PurchaseParams(
        val elementType: String,
        val elementId: String,
        val elementName: String,
        val fromPage: String
    )

    /**
     * 从 `VipFragment` 读取埋点参数并构造 `PurchaseParams`。
     */
    fun getPurchaseParams(): PurchaseParams? =
        (if (parentFragment is VipFragment) {
            /**
             * Returns null when the parent is not a VipFragment or has no arguments. Missing keys
             * become empty strings, and fromPage comes from FragmentTracker rather than from the
             * bundle.
             */
            parentFragment?.arguments?.let {
                PurchaseParams(
                    it.getString("extra_element_type") ?: "",
                    it.getString("extra_element_id") ?: "",
                    it.getString("extra_element_name") ?: "",
                    FragmentTracker.previousName()
                )
            }
        } else null)

    /**
     * Assigned at the start of onActivityCreated. Every fetch, the upgrade call and the
     * upgradeLiveData observer go through it, so code using it must run after that point.
     */
    lateinit var viewModel: VipViewModel

    /**
     * 服务端返回的各会员等级数据，按等级查找。
     */
    var vipTypes: List<VipType> = emptyList()

    /** 卡片列表适配器，负责渲染与选中状态管理。 */
    val payCardAdapter = PayCardAdapter(this)

    /** 特权列表适配器，负责渲染图标+文案并对图标点击做上报。 */
    val privilegeAdapter = PrivilegeAdapter(this)

    /**
     * 自动续费提示文案控件。
     */
    var automaticRenewalView: TextView? = null

    /** 购买弹窗实例，在拉起支付页时赋值。 */
    lateinit var dialog: VipPayDialog

    /**
     * 当前选中的卡片下标，初始为 2。
     */
    var selectedCardIndex: Int = 2

    /**
     * `VIP` 权益文案视图，显示服务端返回的 HTML 富文本（可能含链接）。
     */
    var privilegeView: TextView? = null


    /**
     * 汇总该等级的产品列表，刷新特权列表，并使用 Html 渲染权益描述。
     */
    private fun buildPrivileges(vipType: VipType): ArrayList<ProductInfo> {
        // Subscription prices are added before one-off prices, and buildPayCards keeps this order,
        // so it fixes card positions. For example, with two subscription prices, selectedCardIndex
        // 2 points at the first one-off price.
        val products = ArrayList<ProductInfo>()
        products.addAll(vipType.subscribePrices)
        products.addAll(vipType.prices)
        val privileges = vipType.benefits.map {
            VipPrivilege(it.icon, it.name)
        }
        // Refreshing the benefit grid here is a side effect of the Rx map step that calls this
        // method. The returned list only passes the products on to the next step.
        privilegeAdapter.setData(privileges)

        // No image getter is supplied. LinkColorHandler, built with one fixed color, is passed as
        // the tag handler for the description markup.
        val spanned = Html.fromHtml(
            vipType.description,
            null,
            LinkColorHandler(context, ColorStateList.valueOf(Color.parseColor("#D26700")))
        )
        privilegeView?.text = spanned
        // LinkMovementMethod lets taps on links inside the rendered description reach their spans.
        privilegeView?.movementMethod = LinkMovementMethod.getInstance()

        return products
    }

    /** 将产品信息转换为支付卡片。 */
    private fun buildPayCards(products: ArrayList<ProductInfo>): List<PayCard> {
        // Each ProductInfo maps to one PayCard, in the same order. The promotion price is used
        // only when it is non-empty and parses to a nonzero number: "19.9" is shown as is, while
        // "0" falls back to currentPrice. The `!!` on name, price, originPrice and productId, and
        // toFloat on a non-numeric promotion price, all throw, which ends in the chain's error
        // handler. Only a product named exactly 连续包年 starts selected.
        return products.map { product ->
            PayCard(
                product.name!!,
                (if (!TextUtils.isEmpty(product.promotionPrice) && product.promotionPrice!!.toFloat() != 0.0f) product.promotionPrice else product.currentPrice)!!,
                product.originPrice!!,
                (if (!product.description.isNullOrEmpty()) product.description else product.promotionDesc) ?: "",
                isFirstMonth = product.promotionLabel == "首月",
                isDiscount = product.promotionLabel == "特惠",
                isSelected = product.name == "连续包年",
                productId = product.productId!!,
                vipLevel = vipLevel
            )
        }
    }

    /**
     * 根据会员等级数据更新底部购买按钮文案与可点击状态。
     */
    private fun updatePayButton(vipType: VipType?) {
        // The parent's user info is refreshed before the button, so this still runs even if the
        // lookups below throw.
        if (parentFragment is VipFragment) {
            (parentFragment as VipFragment).updateUserInfo()
        }
        // When no level entry matched, vipType is null and `vipAction!!` throws here. Because this
        // is called from doOnNext, that error goes to the chain's error handler, which shows a
        // toast and finishes the activity.
        view!!.findViewById<Button>(R.id.pay_btn).text = vipType?.vipAction!!.name
        // The button is enabled only when the action string is non-empty. Its label comes from the
        // same vipAction.
        view!!.findViewById<Button>(R.id.pay_btn).isEnabled = !TextUtils.isEmpty(vipType!!.vipAction!!.action)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.vip_tab_fragment
    }

    /**
     * Wires the whole screen once the activity exists. The repeated `view!!` calls assume the
     * content view has already been created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this)[VipViewModel::class.java]

        // Falls back to 0 when arguments are missing. getInt also yields 0 when the key is absent.
        vipLevel = arguments?.getInt("viplevel") ?: 0

        // Without a network, the VipActivity instances are finished, but this method does not
        // return, so loading and view setup below still run.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils.showToast(context, "无网络连接！")
            ActivityRegistry.finishActivitiesOf(
                VipActivity::class.java
            )
        }

        // Fills vipTypes for getVipType. This fetch is independent of the card-building chain
        // below, so either one may finish first.
        this.loadVipTypes()

        automaticRenewalView = view?.findViewById(R.id.tv_automatic_renewal)
        privilegeView = view?.findViewById(R.id.privilege)
        val payCardRecycler = view!!.findViewById<RecyclerView>(R.id.pay_card_recycler)
        payCardRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        payCardAdapter.listener = PayCardListener(this)
        view!!.findViewById<RecyclerView>(R.id.pay_card_recycler).adapter = payCardAdapter
        view!!.findViewById<RecyclerView>(R.id.pay_card_recycler)
            .addItemDecoration(PaddingItemDecoration(6f, 0f, 6f, 0f))

        // 加载会员等级数据 → 找出本页等级 → 更新按钮文案 →
        // 构建特权列表 → 构建卡片数据 → 写入适配器；出错时提示并关闭页面。
        disposables.add(viewModel
            .fetchPayCards()
            .map { products -> products.find { it.vipLevel == vipLevel } }
            .doOnNext { vipType -> updatePayButton(vipType) }
            .map { vipType -> buildPrivileges(vipType!!) }
            .map { products -> buildPayCards(products) }
            .subscribe({ payCards ->
                payCardAdapter.setData(payCards)
            }) { throwable ->
                ToastUtils.showToastRes(context, R.string.general_data_load_failed)
                // Finishing is skipped when the fragment is no longer attached to an activity.
                if (activity != null) activity!!.finish()
                throwable.printStackTrace()
            })

        // 启用协议文字中链接的点击。
        view!!.findViewById<TextView>(R.id.vip_pay_license).movementMethod =
            LinkMovementMethod.getInstance()
        // Builds the agreement title as its own spannable with PrivacyPolicySpan over all of it,
        // then splices it into the sentence. indexOf gives 6, so the range [6, 14) holding the
        // eight-character title is replaced by the spanned copy.
        val iconSpannable = SpannableStringBuilder("《付费会员协议》")
        iconSpannable
            .setSpan(PrivacyPolicySpan(this), 0, iconSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val origin = "开通前请阅读《付费会员协议》"
        val pos = origin.indexOf("《付费会员协议》")
        view!!.findViewById<TextView>(R.id.vip_pay_license).text =
            SpannableStringBuilder(origin)
                .replace(pos, pos + "《付费会员协议》".length, iconSpannable)

        view!!.findViewById<RecyclerView>(R.id.vip_privilege_recycler).layoutManager =
            GridLayoutManager(context, 4)
        view!!.findViewById<RecyclerView>(R.id.vip_privilege_recycler).adapter = privilegeAdapter

        // A click before the card chain has finished, or with fewer than selectedCardIndex + 1
        // cards, only shows a wait toast. With the default index 2 and two cards, 2 <= 2 stops
        // here.
        view!!.findViewById<Button>(R.id.pay_btn).setOnClickListener { _: View ->
            if (payCardAdapter.getItemCount() <= selectedCardIndex) {
                ToastUtils.showToast(context, "请等待数据加载完成")
                return@setOnClickListener
            }
            val cur = currentUser()
            val card = payCardAdapter.cards[selectedCardIndex]
            // The upgrade dialog is used only when the user's level differs from the card's level
            // and that level's VipType has a non-empty vipRemainDays (the days an upgrade carries over). Every other case falls
            // through to the normal purchase below.
            if (cur.vipLevel != card.vipLevel) {
                // getVipType reads vipTypes from loadVipTypes. If that list is not loaded yet, it
                // returns null, vipRemainDays counts as empty, and the click falls through to the
                // normal purchase.
                val vipType = getVipType(card.vipLevel)
                if (!TextUtils.isEmpty(vipType?.vipRemainDays)) {
                    Monitor.logGroup38("showUpgradeMember", Profile.vipLevelHumanStringEng(card.vipLevel))
                    // Titles and remaining days fall back to the level's display string and "0"
                    // when no entry exists for that level.
                    val p = currentUser()
                    val curType = getVipType(p.vipLevel)
                    val toType = getVipType(card.vipLevel)
                    val d = VipMemberUpgradeDialog(
                        activity,
                        curType?.title ?: Profile.vipLevelHumanString(p.vipLevel),
                        toType?.title ?: Profile.vipLevelHumanString(card.vipLevel),
                        curType?.vipRemainDays ?: "0",
                        toType?.vipRemainDays ?: "0",
                        true
                    ) { ok: Boolean ->
                        if (ok) {
                            // The upgrade runs in a coroutine. Its outcome is not handled here; it
                            // arrives through upgradeLiveData, which is observed near the end of
                            // onActivityCreated.
                            CoroutineHelper.launch {
                                viewModel.confirmUpgradeMember(card.vipLevel)
                            }
                        } else {
                            Monitor.logGroup38("confirmUpgradeMember", "fail", "cancel")
                        }
                    }
                    val w = d.getWindow()
                    // Before the dialog is shown, its window keeps a stable layout, drops the
                    // hide-navigation and fullscreen layout flags, stops using a translucent
                    // status bar and draws a transparent status bar background itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val decorView = w!!.decorView
                        var vis = decorView.systemUiVisibility
                        vis = vis or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        vis = vis and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION.inv()
                        vis = vis and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
                        decorView.systemUiVisibility = vis
                        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        w.statusBarColor = Color.TRANSPARENT
                    }
                    // Returning here keeps an upgrade click from also logging clickBuy or opening
                    // the pay dialog.
                    ToastUtils.showDialogSafely(activity, d)
                    return@setOnClickListener
                }
            }
            // Purchase params are null outside a VipFragment, and the nullable fields are then
            // passed to the log as nulls.
            val p = getPurchaseParams()
            Monitor.logGroup38(
                "clickBuy",
                Profile.vipLevelHumanStringEng(cur.vipLevel),
                Profile.vipLevelHumanStringEng(card.vipLevel),
                p?.elementType,
                p?.elementId,
                p?.elementName,
                p?.fromPage
            )
            // The dialog field is replaced on every purchase click, but the dialog is shown only
            // when the chosen card's isSelected flag is set and an activity is attached.
            dialog = VipPayDialog(this, card)
            if (card.isSelected && activity != null) {
                val fragmentManger: FragmentManager? = activity!!.supportFragmentManager
                if (fragmentManger != null) {
                    dialog.show(fragmentManger, "vip pay dialog")
                }
            }
        }
        // This row and each benefit icon both log clickRights, with "1" and "2" telling them
        // apart, and open the same page through the navigator delegate. Nothing opens when the
        // delegate is null.
        view!!.findViewById<LinearLayout>(R.id.ll_privilege).setOnClickListener { _: View ->
            Monitor.logGroup38("clickRights", "1")
            SpaceNavigatorProxy.delegate?.openWebUrl(
                requireContext(),
                Uri.parse("https://h5.photoapp.example/magic/eco/runtime/release/61caead389b74f034e67fb2b?appType=photoapp")
            )
        }

        // Opens the FAQ page the same way, and also does nothing when SpaceNavigatorProxy.delegate
        // is null.
        view!!.findViewById<LinearLayout>(R.id.ll_question).setOnClickListener { v: View ->
            Monitor.logGroup38("clickFAQ")
            SpaceNavigatorProxy.delegate?.openWebUrl(
                this@VipTabFragment.requireContext(),
                Uri.parse("https://h5.photoapp.example/magic/eco/runtime/release/61cc388c7acc260343df0d4b?appType=photoapp")
            )
        }

        // 升级结果：成功则重新加载数据并刷新按钮，失败则上报。
        viewModel.upgradeLiveData.observe(viewLifecycleOwner) { result ->
            if (result.hasValue()) {
                Monitor.logGroup38("confirmUpgradeMember", "success", "")
                // Reloading replaces vipTypes so getVipType sees the new remaining days. The card
                // list itself is not rebuilt.
                loadVipTypes()
                // This runs right away, before the reload returns, so it still uses the previous
                // vipTypes. loadVipTypes refreshes the button again on success.
                refreshPayButton()
            } else {
                Monitor.logGroup38("confirmUpgradeMember", "fail", result.error?.message)
            }
        }
    }

    /**
     * Each call adds a new subscription to disposables. Results overwrite vipTypes and refresh the
     * button, and a failure shows a toast and finishes the activity, the same as the card chain.
     */
    fun loadVipTypes() {
        val d = viewModel.fetchPayCards().subscribe(
            /* onSuccess = */ { types ->
                vipTypes = types
                refreshPayButton()
            },
            /* onError = */ { throwable ->
                ToastUtils.showToastRes(context, R.string.general_data_load_failed)
                if (activity != null) activity!!.finish()
                throwable.printStackTrace()
            }
        )
        disposables.add(d)
    }

    /**
     * Unlike updatePayButton, this returns quietly when vipTypes has no entry for vipLevel.
     * Calling it before data arrives therefore leaves the button unchanged.
     */
    fun refreshPayButton() {
        if (parentFragment is VipFragment) {
            (parentFragment as VipFragment).updateUserInfo()
        }
        val vipAction = getVipType(vipLevel)?.vipAction ?: return
        view!!.findViewById<Button>(R.id.pay_btn).text = vipAction.name
        view!!.findViewById<Button>(R.id.pay_btn).isEnabled = !TextUtils.isEmpty(vipAction.action)
    }

    /** 重新加载会员等级数据。 */
    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        // Every call starts another fetch and adds another subscription.
        loadVipTypes()
    }

    /**
     * A linear scan that returns the first entry with the given level, or null when vipTypes is
     * still empty or holds no match.
     */
    fun getVipType(l: Int): VipType? {
        for (item in vipTypes) {
            if (l == item.vipLevel) {
                return item
            }
        }
        return null
    }

    /**
     * isSelected is the only mutable field, because the adapter flips it on taps. vipLevel is the
     * tab's level at the time the cards were built.
     */
    data class PayCard(
        val title: String,
        val price: String,
        val oldPrice: String,
        val description: String,
        val isFirstMonth: Boolean,
        val isDiscount: Boolean,
        var isSelected: Boolean,

        val productId: String,
        val vipLevel: Int
    )

    /**
     * Selection lives in two places: each card's isSelected flag and the fragment's
     * selectedCardIndex. The tap handler updates both together.
     */
    class PayCardAdapter(val fragment: VipTabFragment) : Adapter<ViewHolder>() {
        /**
         * Replaces the list wholesale and rebinds every item. No diffing is done.
         */
        fun setData(cards: List<PayCard>) {
            this.cards = cards
            notifyDataSetChanged()
        }

        var listener: OnPayCardSelectedListener? = null

        var cards: List<PayCard> = ArrayList()

        interface OnPayCardSelectedListener {
            fun onSelected(card: PayCard)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return PayCardViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.vip_pay_card, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return cards.size
        }

        /**
         * Binding fires listener.onSelected for the selected card, so the listener is called again
         * on every rebind, including the rebind that each tap triggers.
         */
        override fun onBindViewHolder(h: ViewHolder, pos: Int) {
            val holder = h as PayCardViewHolder
            holder.titleView.text = cards[pos].title
            holder.priceView.text = cards[pos].price
            // The struck-through old price is hidden only when the price string is exactly "1.0".
            // Strings such as "1" or "1.00" keep it visible.
            if (cards[pos].price == "1.0") {
                holder.oldPriceView.visibility = View.GONE
            } else {
                holder.oldPriceView.visibility = View.VISIBLE
            }
            // An empty description collapses its view with GONE, while the tags below use
            // INVISIBLE and so keep their space.
            if (cards[pos].description == "") {
                holder.descriptionView.visibility = View.GONE
            } else {
                holder.descriptionView.visibility = View.VISIBLE
                holder.descriptionView.text = cards[pos].description
            }
            // The old price gets a ¥ prefix and a strikethrough over the whole string; for
            // example, "¥30" has a line through all three characters.
            val oldPrice = SpannableString("¥" + cards[pos].oldPrice)
            oldPrice.setSpan(StrikethroughSpan(), 0, oldPrice.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.oldPriceView.text = oldPrice
            if (cards[pos].isSelected) {
                holder.cardLayout.background =
                    holder.itemView.resources.getDrawable(R.drawable.vip_pay_card_border_selected)
                listener?.onSelected(cards[pos])
            } else {
                holder.cardLayout.background =
                    holder.itemView.resources.getDrawable(R.drawable.vip_pay_card_border_unselected)
            }
            if (cards[pos].isFirstMonth) {
                holder.firstMonthTag.visibility = View.VISIBLE
            } else {
                holder.firstMonthTag.visibility = View.INVISIBLE
            }
            if (cards[pos].isDiscount) {
                holder.discountTag.visibility = View.VISIBLE
            } else {
                holder.discountTag.visibility = View.INVISIBLE
            }

            // pos is captured at bind time and logged one-based, so the first card logs "1". The
            // tap clears every flag, selects this card, records its index in the fragment and
            // rebinds the whole list, which keeps both selection records in step.
            holder.cardLayout.setOnClickListener { v ->
                Monitor.logGroup38(
                    "clickMember",
                    Profile.vipLevelHumanStringEng(fragment.vipLevel),
                    (pos + 1).toString()
                )
                for (card in cards) {
                    card.isSelected = false
                }
                cards[pos].isSelected = true
                fragment.selectedCardIndex = pos
                notifyDataSetChanged()
            }
        }

        inner class PayCardViewHolder(itemView: View) : ViewHolder(itemView) {
            var recycler = itemView.findViewById<RecyclerView>(R.id.pay_card_recycler)
            var cardLayout = itemView.findViewById<LinearLayout>(R.id.item_pay_card)
            var titleView = itemView.findViewById<TextView>(R.id.pay_card_title)
            var priceView = itemView.findViewById<TextView>(R.id.pay_card_price)
            var oldPriceView = itemView.findViewById<TextView>(R.id.pay_card_old_price)
            var descriptionView = itemView.findViewById<TextView>(R.id.pay_card_description)
            var firstMonthTag = itemView.findViewById<TextView>(R.id.pay_card_tips_first_month)
            var discountTag = itemView.findViewById<TextView>(R.id.pay_card_tips_discount)
        }
    }

    /**
     * resId is the string handed to Glide as the icon source, and description is the benefit name.
     */
    data class VipPrivilege(val resId: String?, val description: String?)

    class PrivilegeAdapter(val fragment: VipTabFragment) : Adapter<ViewHolder>() {
        fun setData(items: List<VipPrivilege>) {
            // The main thread is checked before the list is replaced and the grid is rebound.
            CommonUtils.assertMainThread()
            this.items = items
            notifyDataSetChanged()
        }

        var items: List<VipPrivilege> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return PrivilegeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.vip_privilege, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(h: ViewHolder, pos: Int) {
            val holder = h as PrivilegeViewHolder
            // Glide.with on the item view ties the request to that view, so a recycled holder
            // loads its new icon into the same ImageView.
            val glideRequest = Glide.with(holder.itemView)
            glideRequest.load(items[pos].resId).into(holder.icon)
            holder.textView.text = items[pos].description

            holder.icon.setOnClickListener { v ->
                Monitor.logGroup38("clickRights", "2")
                SpaceNavigatorProxy.delegate?.openWebUrl(
                    fragment.requireContext(),
                    Uri.parse("https://h5.photoapp.example/magic/eco/runtime/release/61caead389b74f034e67fb2b?appType=photoapp")
                )
            }
        }

        inner class PrivilegeViewHolder(itemView: View) : ViewHolder(itemView) {
            var icon = itemView.findViewById<ImageView>(R.id.img_privilege)
            var textView = itemView.findViewById<TextView>(R.id.text_privilege)
        }
    }

    companion object {

        /**
         * Stores the level under "viplevel", the key that onActivityCreated reads back. A fragment
         * created without this factory gets vipLevel 0.
         */
        @JvmStatic
        fun newInstance(vipLevel: Int): VipTabFragment {
            val fragment = VipTabFragment()
            val args = Bundle()
            args.putInt("viplevel", vipLevel)
            fragment.arguments = args
            return fragment
        }
    }
}
