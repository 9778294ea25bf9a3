/*
 * Shows a cleaning-tools entry list in a RecyclerView: one summary header row followed by cards,
 * one per tab type. The adapter reads rows from the mutable tabs list and maps tabType 0 to
 * HeaderViewHolder and every other type to CardViewHolder, and each holder renders its tab in
 * bind. Card clicks look the tab up again through bindingAdapter and open a screen through
 * SpaceNavigatorProxy, chosen by tabType. DiffCallback compares an old and a new tab list for a
 * caller, and recyclerView and listCallback exist only after the adapter has been attached.
 */
package brineto.entry

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.events.Monitor
import app.glide.asset.AssetEntryModel
import app.glide.list.AdapterListUpdateCallback
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import app.util2.ToastUtils
import app.util3.FileSizeFormatter
import app.util3.ValueFormatter
import cn.lorriren.domain.core.entity.AssetEntry
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import tc.lorriren.R

class BrineToEntryAdapter(private val spaceContextWrapper: SpaceContextWrapperApi) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; getItemCount, getItemViewType and onBindViewHolder all read this list
     * directly, so whoever changes it must notify the adapter afterwards.
     */
    lateinit var tabs: MutableList<BrineToEntryCardTab>
    /**
     * Both this and listCallback are lateinit and assigned only in onAttachedToRecyclerView, so
     * reading either before attachment throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var listCallback: AdapterListUpdateCallback

    init {
        tabs = ArrayList()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView

        // Rebuilt on every attach, bound to the RecyclerView just received.
        listCallback = AdapterListUpdateCallback(recyclerView)
    }

    override fun getItemCount() = tabs.size

    /**
     * tabType doubles as the view type, so the 0 check in onCreateViewHolder decides between
     * header and card.
     */
    override fun getItemViewType(position: Int) = tabs[position].tabType

    /**
     * Every holder created below extends EntryViewHolder, so the cast holds for both row kinds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EntryViewHolder).bind(tabs[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only type 0 gets the header layout; types 1 to 4 and any other value get a card holder
        // that carries the space context for click navigation.
        return if (viewType == 0) {
            (
                HeaderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.clean_tools_entry_header, parent, false)
                )
                )
        } else {
            (
                CardViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.clean_tools_entry_card, parent, false),
                    spaceContextWrapper
                )
                )
        }
    }

    /**
     * Common base so onBindViewHolder can bind either row kind with one call.
     */
    abstract class EntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(tab: BrineToEntryCardTab)
    }

    class HeaderViewHolder(view: View) : EntryViewHolder(view) {
        private val assetSizeText = view.findViewById<TextView>(R.id.tv_asset_size_clean)

        private val freeSizeText = view.findViewById<TextView>(R.id.tv_free_storage_size)

        override fun bind(cardTab: BrineToEntryCardTab) {
            // A header holder given a non-header tab leaves its views unchanged; the is-check also
            // smart-casts data for the reads below.
            if (cardTab.data !is BrineToEntryHeader) {
                return
            }
            // update ui
            val header = cardTab.data
            val assetSize = "${header.assetSize}"
            val assetSizeTxt =
                itemView.getContext().getString(R.string.clean_tools_entry_header_asset_size, assetSize)
            val assetSizeSpan = SpannableString(assetSizeTxt)
            // Black and bold cover characters 0 until the length of the number, so they land on
            // the number only when the string resource begins with it.
            assetSizeSpan.setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                assetSize.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            assetSizeSpan.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                assetSize.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            assetSizeText.setText(assetSizeSpan)
            val (data, unit) = FileSizeFormatter.formatSizeMbPair(header.freeSize)
            val freeSizeTxt = "$data $unit"
            val freeSizeValueTxt = itemView.getContext()
                .getString(R.string.clean_tools_entry_header_free_size, freeSizeTxt)
            val freeSizeSpan = SpannableString(freeSizeValueTxt)
            // The bold black range runs from where freeSizeTxt starts to where unit starts, which
            // requires freeSizeTxt to end the resource string; e.g. with data "12.5" and unit "GB"
            // in a 12-character result, freeSizeTxt is 7 characters long, so the range is 5 until
            // 10 and covers "12.5 " with its trailing space.
            freeSizeSpan.setSpan(
                StyleSpan(Typeface.BOLD),
                freeSizeValueTxt.length - freeSizeTxt.length,
                freeSizeValueTxt.length - unit.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            freeSizeSpan.setSpan(
                ForegroundColorSpan(Color.BLACK),
                freeSizeValueTxt.length - freeSizeTxt.length,
                freeSizeValueTxt.length - unit.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Only the last unit.length characters, the unit, are drawn at size 10; the true
            // argument makes that size dip rather than pixels.
            freeSizeSpan.setSpan(
                AbsoluteSizeSpan(10, true),
                freeSizeValueTxt.length - unit.length,
                freeSizeValueTxt.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            freeSizeText.setText(freeSizeSpan)
        }
    }

    class CardViewHolder(view: View, spaceContextWrapper: SpaceContextWrapperApi) :
        EntryViewHolder(view) {
        private val nameText = itemView.findViewById<TextView>(R.id.tv_card_name)

        private val freeSizeText = itemView.findViewById<TextView>(R.id.tv_card_free_size)

        private val arrowIcon = itemView.findViewById<ImageView>(R.id.ig_arrow)

        private val loadingIcon = itemView.findViewById<ImageView>(R.id.ig_loading)

        private val assetSizeText = itemView.findViewById<TextView>(R.id.tv_asset_size)

        private val cover1 = itemView.findViewById<RoundedImageView>(R.id.ig_show_1)

        private val cover2 = itemView.findViewById<RoundedImageView>(R.id.ig_show_2)

        private val cover3 = itemView.findViewById<RoundedImageView>(R.id.ig_show_3)

        private val cover4 = itemView.findViewById<RoundedImageView>(R.id.ig_show_4)

        private val coverContainer = itemView.findViewById<LinearLayout>(R.id.ll_cover_container)

        /**
         * Created on the first loading bind and reused by later binds of this holder.
         */
        private var spinAnimation: Animation? = null

        init {
            // Set once per holder, so the handler resolves the current tab at click time rather
            // than capturing the tab bound at creation.
            itemView.setOnClickListener {
                onItemClick(this, spaceContextWrapper, it)
            }

            // init ui
            val radius = ToastUtils.dpToPxFloat(itemView.getContext(), 4f)
            cover1.setCornerRadius(radius)
            cover2.setCornerRadius(radius)
            cover3.setCornerRadius(radius)
            cover4.setCornerRadius(radius)
            val padding = ToastUtils.dpToPxFloat(itemView.getContext(), 95f)
            val displayWidth = ToastUtils.getDisplayWidth(itemView.getContext())
            // Four equal square covers share the width left after the padding; e.g. with
            // displayWidth 1080 and padding 285, (1080 - 285) / 4 = 198.75, truncated to 198.
            var coverSize = ((displayWidth - padding) / 4).toInt()
            // Sizes are written into layoutParams before any binding, and loadCover reads them
            // back as the requested image size.
            cover1.layoutParams.height = coverSize
            cover1.layoutParams.width = coverSize
            cover2.layoutParams.height = coverSize
            cover2.layoutParams.width = coverSize
            cover3.layoutParams.height = coverSize
            cover3.layoutParams.width = coverSize
            cover4.layoutParams.height = coverSize
            cover4.layoutParams.width = coverSize
        }

        override fun bind(cardTab: BrineToEntryCardTab) {
            nameText.setText(cardTab.getCard()?.name)

            // The count is hidden for an empty card and while loading; the inner check then
            // decides between the spinner and nothing.
            if (cardTab.getCard()?.assetSize == 0 || cardTab.getCard()?.loading == true) {
                assetSizeText.visibility = View.GONE

                if (cardTab.getCard()?.loading == true) {
                    loadingIcon.visibility = View.VISIBLE

                    assetSizeText.visibility = View.GONE

                    if (spinAnimation == null) {
                        spinAnimation = RotateAnimation(
                            0f,
                            360f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f
                        ).apply {
                            repeatCount = Animation.INFINITE

                            duration = 2500L

                            repeatMode = Animation.RESTART

                            interpolator = LinearInterpolator()
                        }
                    }

                    // Called on every loading bind, so a rebind restarts the rotation from 0
                    // degrees.
                    loadingIcon.startAnimation(spinAnimation)
                } else {
                    // A recycled holder may still be spinning from an earlier loading tab, so the
                    // animation is cleared before the icon is hidden.
                    loadingIcon.clearAnimation()
                    loadingIcon.visibility = View.GONE
                }
            } else {
                // Same clearing for a card that has finished loading and has assets to show.
                loadingIcon.clearAnimation()
                loadingIcon.visibility = View.GONE

                assetSizeText.visibility = View.VISIBLE

                assetSizeText.setText("${cardTab.getCard()?.assetSize}")
            }

            val context = itemView.getContext()
            // Precedence: the processing text while loading, then the no-asset message when
            // freeSize is exactly 0L, otherwise the formatted size.
            freeSizeText.setText(
                if (cardTab.getCard()?.loading == true) {
                    context.getString(R.string.clean_tools_processing)
                } else if (cardTab.getCard()?.freeSize == 0L) {
                    context.getString(
                        R.string.clean_tools_no_asset,
                        cardTab.getCard()?.name
                    )
                } else {
                    val freeSizeTxt = cardTab.getCard()?.freeSize?.let {
                        ValueFormatter.SizeFormatter().format(it)
                    }
                    context.getString(
                        R.string.clean_tools_entry_card_free_size,
                        freeSizeTxt
                    )
                }
            )

            // update ui
            val card = cardTab.getCard()
            // With a null card, covers, container and arrow keep whatever state the recycled view
            // last had.
            if (card != null) {
                // The arrow and covers appear only when there is something to open, which matches
                // the assetSize guard in onItemClick.
                if (card.assetSize == 0) {
                    coverContainer.visibility = View.GONE
                    arrowIcon.visibility = View.GONE
                } else {
                    coverContainer.visibility = View.VISIBLE
                    arrowIcon.visibility = View.VISIBLE
                }
                // Covers are loaded after the visibility is set. loadCover clears null entries.
                loadCover(cover1, card.cover1)
                loadCover(cover2, card.cover2)
                loadCover(cover3, card.cover3)
                loadCover(cover4, card.cover4)
            }
        }

        private fun loadCover(cover: ImageView, entry: AssetEntry?) {
            if (entry != null) {
                // The requested size comes from the layoutParams set in init, so the image is
                // loaded at the cover's square size.
                Glide.with(cover)
                    .asBitmap()
                    .load(AssetEntryModel(entry, cover.layoutParams.width, cover.layoutParams.height))
                    .into(cover)
            } else {
                // Clearing cancels any request left from this view's previous binding, so an old
                // image cannot arrive after the row is rebound.
                Glide.with(cover).clear(cover)
                cover.setImageDrawable(null)
            }
        }

        companion object {
            /**
             * Does nothing when the holder is not bound to a position or its adapter is not a
             * BrineToEntryAdapter. In that case tabType is null.
             */
            private fun onItemClick(cardVH: CardViewHolder, spaceContextWrapper: SpaceContextWrapperApi, view: View) {
                // bindingAdapterPosition is NO_POSITION while an update is pending or after the
                // row is removed, so the tab is looked up only with a valid position.
                if (cardVH.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val adapter = cardVH.bindingAdapter as? BrineToEntryAdapter
                    // Cards with assetSize 0 do nothing when tapped.
                    val isForbiddenItem =
                        adapter?.tabs?.get(cardVH.bindingAdapterPosition)?.getCard()?.assetSize == 0
                    if (isForbiddenItem) {
                        return
                    }

                    val tabType =
                        (cardVH.bindingAdapter as? BrineToEntryAdapter)?.tabs?.get(cardVH.bindingAdapterPosition)?.tabType
                    tabType?.let {
                        // Types 3, 4 and 1 each log a photoClear_enter event and open their
                        // screen; type 2 does nothing, and the header, type 0, never reaches here
                        // because it has no card holder.
                        if (it == 3) {
                            (
                                Monitor.logEvent(
                                    "photoClear_enter",
                                    "截图清理聚合页"
                                )
                                )
                            // When delegate is null nothing opens, but the event above has already
                            // been logged.
                            SpaceNavigatorProxy.delegate?.openOthersCleanScreenshot(spaceContextWrapper)
                        } else if (it == 4) {
                            (
                                Monitor.logEvent(
                                    "photoClear_enter",
                                    "大文件清理聚合页"
                                )
                                )
                            SpaceNavigatorProxy.delegate?.openMidaTra(spaceContextWrapper)
                        } else if (it == 2) {
                            // ignore
                        } else if (it == 1) {
                            (
                                Monitor.logEvent(
                                    "photoClear_enter",
                                    "相似照片清理聚合页"
                                )
                                )
                            SpaceNavigatorProxy.delegate?.openSimilarClean(spaceContextWrapper)
                        }
                    }
                }
            }
        }
    }

    class DiffCallback(
        private val oldData: List<BrineToEntryCardTab>,
        private val newData: List<BrineToEntryCardTab>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        /**
         * Identity is decided by equality of data, and contents by equality of the whole tab;
         * getChangePayload returning null makes a changed row rebind in full.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition].data == newData[newItemPosition].data
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition] == newData[newItemPosition]
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return null
        }
    }
}
