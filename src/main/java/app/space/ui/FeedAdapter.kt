/*
 * Renders a feed of mixed FeedItem rows in a RecyclerView, choosing a view holder class from each
 * item's viewType number and casting the item's payload to the type that holder expects.
 * onCreateViewHolder inflates the layout, stores the holder in the tag of each clickable view and
 * attaches two shared listeners. Those listeners read the tag back, resolve the holder's current
 * adapter position against the items list and forward to the constructor callbacks. submitItems
 * swaps the list on the main thread and dispatches a precomputed DiffUtil result through a
 * callback built in onAttachedToRecyclerView, so attachment must come before the first submit.
 * getBounds finds an asset row's on-screen rectangle, and the fast-scroll hooks map positions to
 * date bubbles.
 */
package app.space.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.FastScrollable
import cn.lorriren.standard.ui.widget.IDateBubble
import cn.lorriren.standard.ui.widget.ProportionImageView
import cn.lorriren.standard.ui.widget.Proportional

import lorriren.commonuilib.widget.ExpandableTextView
import com.makeramen.roundedimageview.RoundedImageView

import app.album.model.AlbumItem
import app.home.ResourceIds
import app.asset.query.DateBubble
import app.preview.detail.BoundsProvider
import app.cache.avatar.AvatarLoader
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.glide.list.AdapterListUpdateCallback
import app.space.SpaceContext
import app.util3.CommonUtils

import tc.lorriren.R

/**
 * feedType is fixed for the adapter's lifetime; the value 2 turns off text expansion in content
 * rows and takes its own branch in asset clicks. Both callbacks may be null, and click paths use
 * safe calls for itemClickListener.
 */
class FeedAdapter(
    spaceContext: SpaceContext,
    val feedType: Int,
    private val itemClickListener: ((View, FeedItem<*>, BaseViewHolder) -> Unit)?,
    private val itemLongClickHandler: ((View, FeedItem<*>) -> Boolean)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    BoundsProvider<Any>, FastScrollable {

    /**
     * Assigned only in onAttachedToRecyclerView; calling getBounds before the adapter is attached
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Built from the attached RecyclerView in onAttachedToRecyclerView, so submitItems also
     * requires the adapter to be attached first.
     */
    private lateinit var listCallback: AdapterListUpdateCallback
    /**
     * Replaced as a whole by submitItems and never edited in place here; every adapter position,
     * bind and click lookup indexes into whichever list is current.
     */
    private var items: MutableList<FeedItem<*>> = mutableListOf()

    /**
     * Every holder created by onCreateViewHolder extends this, which lets onBindViewHolder and
     * both listeners cast to it and call bind without knowing the concrete row type.
     */
    abstract inner class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: FeedItem<*>, position: Int)
    }

    /**
     * Inflating with a null root ignores the layout root's layout_* attributes, so the
     * RecyclerView supplies default layout params; the comment holders further down pass the
     * parent instead.
     */
    inner class TimeViewHolder(context: Context, layoutId: Int) : BaseViewHolder(
        LayoutInflater.from(context).inflate(layoutId, null, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
            // The payload must be a CharSequence for this row type, otherwise the cast throws
            // ClassCastException.
            itemView.findViewById<TextView>(ResourceIds.tv_time).text = item.payload as CharSequence
        }
    }

    inner class UnreadMessageViewHolder(context: Context, layoutId: Int) : BaseViewHolder(
        LayoutInflater.from(context).inflate(layoutId, null, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
            // Any Number payload is truncated to Int before display, so a payload of 3.7 shows as
            // "3".
            itemView.findViewById<TextView>(ResourceIds.unread_message).text = "${(item.payload as Number).toInt()}"
        }
    }

    inner class ContentViewHolder(context: Context, layoutId: Int) : BaseViewHolder(
        LayoutInflater.from(context).inflate(layoutId, null, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
            // Because feedType never changes, every content row of this adapter gets the same
            // expand setting before its text is set.
            if (feedType == 2) {
                itemView.findViewById<ExpandableTextView>(ResourceIds.tv_feed_content).setNeedExpend(false)
            }
            itemView.findViewById<ExpandableTextView>(ResourceIds.tv_feed_content).setContent(item.payload as String)
        }
    }

    inner class InviteBannerViewHolder(context: Context, layoutId: Int) : BaseViewHolder(
        LayoutInflater.from(context).inflate(layoutId, null, false)) {
        /**
         * Nothing is bound; the banner's only behaviour is the click listener attached at
         * creation.
         */
        override fun bind(item: FeedItem<*>, position: Int) {
        }
    }

    inner class AssetViewHolder(context: Context, layoutId: Int) : BaseViewHolder(
        LayoutInflater.from(context).inflate(layoutId, null, false)) {

        /**
         * Runs once per holder, so the proportion flag is set on the inflated root at creation
         * rather than on every bind.
         */
        init {
            val view = itemView
            if (view is Proportional) {
                view.setUseWidthProportion(true)
            }
        }

        override fun bind(item: FeedItem<*>, position: Int) {
            // Both branches set visibility because holders are recycled; a moreCount of 5 shows
            // the overlay with "+5", while 0 or less hides it.
            if (item.moreCount > 0) {
                itemView.findViewById<FrameLayout>(ResourceIds.more_count_musk_layout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ResourceIds.more_count).text = "+${item.moreCount}"
            } else {
                itemView.findViewById<FrameLayout>(ResourceIds.more_count_musk_layout).visibility = View.GONE
            }
            // Thumbnail size is a square edge in pixels: 360 when displayType is 2, 1080 for any
            // other value; it feeds both the model and the request override.
            val defaultSize = if (item.displayType == 2) 360 else 1080
            val entry = (item.payload as AssetItemPayload).entry
            // With no entry only the placeholder resource is set and no Glide request is started.
            if (entry == null) {
                itemView.findViewById<ImageView>(ResourceIds.media_view).setImageResource(ImageLoader2.PLACEHOLDER)
            } else {
                val assetEntryModel = AssetEntryModel(entry, defaultSize, defaultSize)
                // Mosaic thumbnail options are forced to the square size, then center-cropped and
                // given rounded corners whose radius comes from the view's context.
                val requestOptions =
                    ImageLoader2.getMosaicThumbnailRequestOptions().override(defaultSize, defaultSize)
                        .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(ImageLoader2.cornerRadius(itemView.context)))
                // Glide.with(view) ties the request to that view's lifecycle, and into() on the
                // same ImageView cancels the request left from the previous bind.
                val requestBuilder = com.bumptech.glide.Glide.with(itemView.findViewById<ImageView>(ResourceIds.media_view)).asBitmap()
                // set the asset model as the request's source
                requestBuilder.load(assetEntryModel).apply(requestOptions)
                    .into(itemView.findViewById<ImageView>(ResourceIds.media_view))
                // Video and video-clip assets show the formatted duration; if that text is empty
                // the label falls back to the extension looked up from mimeIndex, and to "video"
                // if that lookup is empty too.
                if (entry.asset.isVideo || entry.asset.isVideoClip) {
                    itemView.findViewById<TextView>(ResourceIds.tv_mime_or_duration).visibility = View.INVISIBLE
                    // The duration is widened to Long before formatting and converted to a String
                    // so the emptiness check below works on plain text.
                    val videoDuration = lorriren.DurationFormatter.INSTANCE.format(entry.asset.videoDuration.toLong()).toString()
                    if (!TextUtils.isEmpty(videoDuration)) {
                        itemView.findViewById<TextView>(ResourceIds.tv_mime_or_duration).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ResourceIds.tv_mime_or_duration).text = videoDuration
                    } else {
                        val mime =
                            cn.lorriren.domain.core.entity.getExtensionIndex(entry.asset.mimeIndex)
                        val extension = if (TextUtils.isEmpty(mime)) "video" else mime
                        itemView.findViewById<TextView>(ResourceIds.tv_mime_or_duration).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(ResourceIds.tv_mime_or_duration).text = extension
                    }
                } else if (entry.asset.isGif) {
                    // show 'GIF' mime type mark
                    itemView.findViewById<TextView>(ResourceIds.tv_mime_or_duration).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.tv_mime_or_duration).text = "GIF"
                } else {
                    // Assets that are neither video nor GIF hide the label entirely, so no space
                    // is reserved for it.
                    itemView.findViewById<TextView>(ResourceIds.tv_mime_or_duration).visibility = View.GONE
                }
            }
        }
    }

    inner class AlbumViewHolder(context: Context, layoutId: Int) : BaseViewHolder(
        LayoutInflater.from(context).inflate(layoutId, null, false)) {

        override fun bind(item: FeedItem<*>, position: Int) {
            // The payload must be a non-null AlbumItem; a null payload throws NullPointerException
            // at the !!.
            val albumItem = (item.payload!! as AlbumItem)
            // The model is sized from the cover view's current width and height, which are 0 if
            // the view has not been laid out yet. With no asset the model is null, and Glide shows
            // the placeholder drawable set below.
            val entry = albumItem.asset?.let {
                AssetEntryModel(it, itemView.findViewById<ProportionImageView>(ResourceIds.album_cover).width,
                    itemView.findViewById<ProportionImageView>(ResourceIds.album_cover).height)
            }
            com.bumptech.glide.Glide.with(itemView.findViewById<ProportionImageView>(ResourceIds.album_cover)).load(entry)
                .apply(com.bumptech.glide.request.RequestOptions()
                    .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(ImageLoader2.cornerRadius(itemView.context)))
                    .placeholder(R.drawable.ic_album_holder_padding))
                .into(itemView.findViewById<ProportionImageView>(ResourceIds.album_cover))
            // Builds the count label as the prefix character followed by assetCount; for a count
            // of 12 the digits "12" follow the prefix.
            val tvLabel = StringBuilder().apply {
                append('共')
                append(albumItem.assetCount)
            }
            // The album name is shown with a closing bracket character appended.
            itemView.findViewById<TextView>(ResourceIds.tv_album).text = "${albumItem.name}》"
            itemView.findViewById<TextView>(ResourceIds.tv_asset_size).text = tvLabel.toString()
        }
    }

    inner class FeedInfoViewHolder(context: Context, layoutId: Int) : BaseViewHolder(
        LayoutInflater.from(context).inflate(layoutId, null, false)) {

        /**
         * One loader per holder, created at construction and reused across every bind.
         */
        private val avatarLoader = AvatarLoader(context)

        override fun bind(item: FeedItem<*>, position: Int) {
            // The avatar is looked up by the payload's timestamp field, and the payload must be a
            // non-null PublisherInfo.
            avatarLoader.loadAvatar((item.payload as PublisherInfo).timestamp,
                itemView.findViewById<RoundedImageView>(ResourceIds.avatar))
            itemView.findViewById<TextView>(ResourceIds.publish_name).text = (item.payload as PublisherInfo?)?.publisher
            itemView.findViewById<TextView>(ResourceIds.tv_likes_num).text = (item.payload as PublisherInfo?)?.likes.toString()
            // checked is read through !!, so the payload has to be present here as well.
            itemView.findViewById<CheckedTextView>(ResourceIds.btn_laud).isChecked = (item.payload as PublisherInfo?)?.checked!!
            // enabled alone decides whether the delete button shows; both branches are needed for
            // recycled holders.
            if ((item.payload as PublisherInfo).enabled) {
                itemView.findViewById<LinearLayout>(ResourceIds.btn_delete).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(ResourceIds.btn_delete).visibility = View.GONE
            }
            // Set on every bind so the lambda captures the current item, replacing the empty
            // listener from onCreateViewHolder; share clicks therefore go straight to
            // itemClickListener without the shared listener's position check.
            itemView.findViewById<LinearLayout>(ResourceIds.btn_share).setOnClickListener {
                itemClickListener?.invoke(it, item, this)
            }
        }
    }

    inner class LaudatorViewHolder(context: Context, layoutId: Int) : BaseViewHolder(
        LayoutInflater.from(context).inflate(layoutId, null, false)) {

        override fun bind(item: FeedItem<*>, position: Int) {
            // Joins the like names with ", " and adds no separator after the last one, so ["a",
            // "b", "c"] becomes "a, b, c".
            val laudsStr = StringBuilder()
            (item.payload!! as LikeState).likes.forEachIndexed { index, laud ->
                laudsStr.append(laud)
                if (index != (item.payload as LikeState).likes.size - 1) {
                    laudsStr.append(", ")
                }
            }
            val text = laudsStr.toString()
            val spanString = SpannableString("$text")
            val colorSpan = ForegroundColorSpan(Color.parseColor(""))
            spanString.setSpan(colorSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val colorSpan2 = ForegroundColorSpan(Color.parseColor(""))
            spanString.setSpan(colorSpan2, text.length, text.length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextView>(ResourceIds.tv_laudator).text = spanString
            // A liked state hides the divider line and an unliked state shows it.
            if ((item.payload as LikeState).liked) {
                itemView.findViewById<View>(ResourceIds.line).visibility = View.GONE
            } else {
                itemView.findViewById<View>(ResourceIds.line).visibility = View.VISIBLE
            }
        }
    }

    inner class PublishViewHolder(context: Context, layoutId: Int) : BaseViewHolder(
        LayoutInflater.from(context).inflate(layoutId, null, false)) {

        private val avatarLoader = AvatarLoader(context)
        /**
         * These views are found once at construction and cached, whereas the other holders call
         * findViewById on each bind.
         */
        val publishNameView: TextView = itemView.findViewById(ResourceIds.publish_name)
        val statusView: TextView = itemView.findViewById(ResourceIds.tv_publish_status)
        val progressBar: ProgressBar = itemView.findViewById(ResourceIds.progress_bar)
        val errorButton: ImageView = itemView.findViewById(ResourceIds.btn_error)

        override fun bind(item: FeedItem<*>, position: Int) {
            val context = itemView.context
            val payload = item.payload as PublishStatusPayload
            // The avatar is keyed by the source's creatorId rather than by anything in the
            // payload.
            avatarLoader.loadAvatar(item.source.creatorId, itemView.findViewById<RoundedImageView>(ResourceIds.avatar))
            publishNameView.text = payload.text
            // Statuses 0 and 1 show an in-progress row with the payload message or the posting
            // string, 2 throws IllegalStateException through error(), and 3 shows the failure row
            // with a retry button. Any other value leaves the views as they were last bound.
            when (payload.status) {
                0, 1 -> {
                    statusView.visibility = View.VISIBLE
                    statusView.text = payload.errorMessage
                        ?: context.getString(R.string.feed_posting)
                    progressBar.visibility = View.VISIBLE
                    errorButton.visibility = View.GONE
                }
                2 -> error("unreachable state ${payload.status}")
                3 -> {
                    statusView.visibility = View.VISIBLE
                    statusView.text = payload.errorMessage
                        ?: context.getString(R.string.feed_post_error)
                    progressBar.visibility = View.GONE
                    errorButton.visibility = View.VISIBLE
                    // Wired on bind so the lambda captures this item; the callback receives
                    // errorButton as the clicked view, which lets the receiver tell a retry apart
                    // from a name click.
                    errorButton.setOnClickListener {
                        itemClickListener?.invoke(errorButton, item, this)
                    }
                }
            }
        }
    }

    /**
     * Inflating against the parent with attachToRoot false keeps the row root's layout params,
     * unlike the context-based holders above.
     */
    inner class CommentViewHolder(
            parent: ViewGroup,
            layoutId: Int
    ) : BaseViewHolder(LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
            // When replyToName is null or empty only the creator name is shown; otherwise the
            // creator name and the reply-to name are concatenated into one string.
            val commentCreator = if ((item.payload as FeedComment?)?.replyToName.isNullOrEmpty())
                (item.payload as FeedComment?)?.creatorName.toString()
            else
                (StringBuilder().apply {
                    append((item.payload as FeedComment).creatorName)
                    append("")
                    append((item.payload as FeedComment).replyToName)
                }).toString()
            val commentContent = (item.payload as FeedComment?)?.content.toString()
            itemView.findViewById<TextView>(ResourceIds.tv_creator_name).text = commentCreator
            itemView.findViewById<TextView>(ResourceIds.tv_comment_content).text = commentContent
            // isAuthor must be non-null; INVISIBLE rather than GONE keeps the icon's space so text
            // alignment stays the same across rows.
            itemView.findViewById<ImageView>(ResourceIds.icon).visibility =
                if ((item.payload as FeedComment?)?.isAuthor!!) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class CommentPreviewViewHolder(parent: ViewGroup,
                                         layoutId: Int) : BaseViewHolder(LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
            // showAvatar is false when the payload is not a FeedComment or its flag is off.
            val showAvatar = (item.payload as? FeedComment)?.showAvatar ?: false
            if (showAvatar) {
                itemView.findViewById<RoundedImageView>(ResourceIds.comment_avatar).visibility = View.VISIBLE
                // A new AvatarLoader is built on every bind here, unlike FeedInfoViewHolder, which
                // keeps one per holder.
                AvatarLoader(itemView.context).loadAvatar((item.payload as FeedComment).userId,
                    itemView.findViewById<RoundedImageView>(ResourceIds.comment_avatar))
            } else {
                itemView.findViewById<RoundedImageView>(ResourceIds.comment_avatar).visibility = View.GONE
            }
            val creatorNameText = (item.payload as FeedComment).creatorName
            val replyUserNameText = (item.payload as FeedComment).replyToName

            val spanCreatorName = SpannableStringBuilder()
            // Each name is bolded on its own builder before being joined, and a null reply name
            // becomes an empty builder so setSpan gets a valid zero-length range.
            val creatorName = SpannableStringBuilder(creatorNameText)
            val replyUserName = SpannableStringBuilder(replyUserNameText.orEmpty())
            creatorName.setSpan(StyleSpan(Typeface.BOLD), 0, creatorName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            replyUserName.setSpan(StyleSpan(Typeface.BOLD), 0, replyUserName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The reply name is appended only when it is non-empty, so a plain comment shows just
            // the bold creator name.
            if (!replyUserNameText.isNullOrEmpty()) {
                spanCreatorName.append(creatorName)
                    .append("")
                    .append(replyUserName)
            } else {
                spanCreatorName.append(creatorName)
            }

            val commentContent = (item.payload as FeedComment?)?.content.toString()
            itemView.findViewById<TextView>(ResourceIds.tv_creator_name).text = spanCreatorName
            itemView.findViewById<TextView>(ResourceIds.tv_comment_content).text = commentContent
            itemView.findViewById<ImageView>(ResourceIds.icon).visibility =
                if ((item.payload as FeedComment?)?.isAuthor!!) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class CommentMoreViewHolder(
            parent: ViewGroup,
            layoutId: Int
    ) : BaseViewHolder(LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
            if ((item.payload as CommentMorePayload).expanded) {
                val commentMoreText = SpannableString("")
                val colorSpan = ForegroundColorSpan(Color.parseColor(""))
                commentMoreText.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(ResourceIds.tv_creator_name).text = commentMoreText
            } else {
                // The collapsed row joins the payload text, a fixed label and the count, which
                // uses the same prefix character as the album label.
                val moreText = (item.payload as CommentMorePayload).text
                val countText = StringBuilder().apply {
                    append('共')
                    append((item.payload as CommentMorePayload).count)
                }.toString()
                val loadMoreText = ""
                val commentMoreText = SpannableString("$moreText$loadMoreText$countText${""}")
                val moreTextColorSpan = ForegroundColorSpan(Color.parseColor(""))
                val textLoadMoreColorSpan = ForegroundColorSpan(Color.parseColor(""))
                val countColorSpan = ForegroundColorSpan(Color.parseColor(""))
                val loadLessColorSpan = ForegroundColorSpan(Color.parseColor(""))
                // The spans are laid end to end from moreText.length, with fixed four-character
                // segments between the parts.
                commentMoreText.setSpan(moreTextColorSpan, 0, moreText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                commentMoreText.setSpan(textLoadMoreColorSpan, moreText.length, moreText.length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                commentMoreText.setSpan(countColorSpan, moreText.length + 4, moreText.length + 4 + countText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                commentMoreText.setSpan(loadLessColorSpan, moreText.length + 4 + countText.length, moreText.length + 4 + countText.length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(ResourceIds.tv_creator_name).text = commentMoreText
            }
        }
    }

    /**
     * Returns the screen rectangle of the visible row showing the asset, or null when the entry is
     * null, the layout manager is not a LinearLayoutManager, the asset is not among the visible
     * rows, or its view is not found. A view at screen (40, 300) sized 200 by 200 gives Rect(40,
     * 300, 240, 500).
     */
    override fun getBounds(entry: Any?): Rect? {
        val assetEntry = entry as AssetEntry?
        var assetRect: Rect? = null
        if (assetEntry != null) {
            (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                val assetPosition =
                    searchAssetItem(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), assetEntry.asset)
                if (assetPosition >= 0) {
                    layoutManager.findViewByPosition(assetPosition)?.let { targetView ->
                        val location = IntArray(2)
                        targetView.getLocationOnScreen(location)

                        val x = location[0]
                        val y = location[1]

                        assetRect = Rect(x, y, x + targetView.width, y + targetView.height)
                    }
                }
            }
        }
        return assetRect
    }

    /**
     * Scans top to rear inclusive and returns the first row whose asset payload has the same
     * localId. When the list is empty, findFirstVisibleItemPosition gives NO_POSITION (-1), so the
     * loop breaks at once and -1 is returned.
     */
    private fun searchAssetItem(top: Int, rear: Int, asset: Asset): Int {
        for (i in top..rear) {
            if (i < 0 || i >= items.size) {
                break
            }
            val feedItem = items[i]
            val payload = feedItem.payload
            if (payload is AssetItemPayload && payload.entry?.asset?.localId == asset.localId) {
                return i
            }
        }
        return -1
    }

    /**
     * Each attach overwrites both fields, so attaching to a second RecyclerView redirects diff
     * dispatch and bounds lookups to it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        this.listCallback = AdapterListUpdateCallback(recyclerView)
    }

    override fun getItemViewType(position: Int): Int {
        // Each item carries its own view type, which must be one of the numbers handled in
        // onCreateViewHolder, otherwise creation throws IllegalArgumentException.
        return items[position].viewType
    }

    /**
     * The cast holds because every holder this adapter creates extends BaseViewHolder; bind gets
     * the item at the same index the view type came from.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type numbers are distinct powers of two, from 2 up to 4096, and each maps to
        // one holder class and layout.
        val holder = when (viewType) {
            2 -> {
                // Type 2 pairs TimeViewHolder with the publisher layout, and the whole row is
                // clickable.
                TimeViewHolder(parent.context, R.layout.item_vh_feed_publisher)
                    .apply {
                        // Storing the holder in the tag is how the shared listeners recover the
                        // holder, and from it the current position, from the clicked view.
                        itemView.tag = this
                        itemView.setOnClickListener(clickListener)
                    }
            }
            64 -> {
                PublishViewHolder(parent.context, R.layout.item_vh_feed_publish)
                    .apply {
                        // Only the name is routed through the shared listener; the error button is
                        // wired on each bind.
                        itemView.findViewById<TextView>(ResourceIds.publish_name).tag = this
                        itemView.findViewById<TextView>(ResourceIds.publish_name).setOnClickListener(clickListener)
                    }
            }
            32 -> {
                FeedInfoViewHolder(parent.context, R.layout.item_vh_feed_info)
                    .apply {
                        // Five child views are tagged, four go through the shared listener, and
                        // share gets an empty placeholder that bind overwrites.
                        itemView.findViewById<TextView>(ResourceIds.publish_name).tag = this
                        itemView.findViewById<LinearLayout>(ResourceIds.btn_delete).tag = this
                        itemView.findViewById<LinearLayout>(ResourceIds.btn_like).tag = this
                        itemView.findViewById<LinearLayout>(ResourceIds.btn_comment).tag = this
                        itemView.findViewById<LinearLayout>(ResourceIds.btn_share).tag = this
                        itemView.findViewById<TextView>(ResourceIds.publish_name).setOnClickListener(clickListener)
                        itemView.findViewById<LinearLayout>(ResourceIds.btn_delete).setOnClickListener(clickListener)
                        itemView.findViewById<LinearLayout>(ResourceIds.btn_like).setOnClickListener(clickListener)
                        itemView.findViewById<LinearLayout>(ResourceIds.btn_comment).setOnClickListener(clickListener)
                        // replaced with the item's share handler on bind
                        itemView.findViewById<LinearLayout>(ResourceIds.btn_share).setOnClickListener {
                        }
                    }
            }
            8 -> {
                AssetViewHolder(parent.context, R.layout.item_vh_asset)
                    .apply {
                        // Both the more-count overlay and the asset frame are tagged, so a click
                        // on either resolves the same holder.
                        itemView.findViewById<FrameLayout>(ResourceIds.more_count_musk_layout).tag = this
                        itemView.findViewById<FrameLayout>(ResourceIds.asset).tag = this
                        itemView.findViewById<FrameLayout>(ResourceIds.more_count_musk_layout).setOnClickListener(clickListener)
                        itemView.findViewById<FrameLayout>(ResourceIds.asset).setOnClickListener(clickListener)
                    }
            }
            4 -> {
                // Content rows take long clicks as well as clicks, as do comment rows (256) and
                // comment previews (4096).
                ContentViewHolder(parent.context, R.layout.item_vh_content)
                    .apply {
                        itemView.tag = this
                        itemView.setOnClickListener(clickListener)
                        itemView.setOnLongClickListener(longClickListener)
                    }
            }
            16 -> {
                AlbumViewHolder(parent.context, R.layout.item_vh_album)
                    .apply {
                        itemView.tag = this
                        itemView.setOnClickListener(clickListener)
                    }
            }
            128 -> {
                LaudatorViewHolder(parent.context, R.layout.item_vh_laudator)
                    .apply {
                        itemView.tag = this
                        itemView.setOnClickListener(clickListener)
                    }
            }
            256 -> {
                CommentViewHolder(parent, R.layout.item_vh_comment)
                    .apply {
                        itemView.tag = this
                        itemView.setOnClickListener(clickListener)
                        itemView.setOnLongClickListener(longClickListener)
                    }
            }
            4096 -> {
                CommentPreviewViewHolder(parent, R.layout.item_vh_comment_preview)
                    .apply {
                        itemView.tag = this
                        itemView.setOnClickListener(clickListener)
                        itemView.setOnLongClickListener(longClickListener)
                    }
            }
            512 -> {
                CommentMoreViewHolder(parent, R.layout.item_vh_comment_more)
                    .apply {
                        itemView.tag = this
                        itemView.setOnClickListener(clickListener)
                    }
            }

            2048 -> {
                UnreadMessageViewHolder(parent.context, R.layout.item_vh_message_banner)
                    .apply {
                        // Only the check_message view is clickable, not the whole banner.
                        itemView.findViewById<LinearLayout>(ResourceIds.check_message).tag = this
                        itemView.findViewById<LinearLayout>(ResourceIds.check_message).setOnClickListener(clickListener)
                    }
            }
            1024 -> {
                InviteBannerViewHolder(parent.context, R.layout.item_vh_invite_banner)
                    .apply {
                        itemView.tag = this
                        itemView.setOnClickListener(clickListener)
                    }
            }

            else ->
                throw IllegalArgumentException("cannot find this viewType: $viewType")
        }
        return holder
    }

    /**
     * Shared by all tagged views. adapterPosition is NO_POSITION while a holder is being removed
     * or before layout, and the size check guards against a position left over from before
     * submitItems shrank the list.
     */
    private val clickListener = View.OnClickListener {
        val la = (it.tag as BaseViewHolder)
        val position = la.adapterPosition
        if (position == RecyclerView.NO_POSITION || position >= items.size) {
            return@OnClickListener
        }
        val item = items[position]
        when (la) {
            is UnreadMessageViewHolder -> {
                itemClickListener?.invoke(it, item, la)
            }
            is InviteBannerViewHolder -> {
                it.id
                itemClickListener?.invoke(it, item, la)
            }
            is AssetViewHolder -> {
                if (feedType != 2) {
                    val entry = (item.payload as AssetItemPayload).entry
                    itemClickListener?.invoke(it, item, la)
                } else {
                    itemClickListener?.invoke(it, item, la)
                }
            }
            is FeedInfoViewHolder -> {
                // For a like click the callback runs first and sees the old checked value; the
                // flag is then flipped in the payload and the laud view updated without a rebind,
                // so false becomes true after the callback returns.
                when (it.id) {
                    R.id.btn_like -> {
                        itemClickListener?.invoke(it, item, la)
                        (item.payload as PublisherInfo).checked = !(item.payload as PublisherInfo).checked
                        la.itemView.findViewById<CheckedTextView>(ResourceIds.btn_laud).isChecked =
                            (item.payload as PublisherInfo).checked
                    }
                    else -> {
                        itemClickListener?.invoke(it, item, la)
                    }
                }
            }
            else -> {
                itemClickListener?.invoke(it, item, la)
            }
        }
    }

    /**
     * Returns false for NO_POSITION (-1); otherwise the result comes from itemLongClickHandler,
     * and the !! requires that handler to be supplied whenever content or comment rows exist.
     */
    private val longClickListener = View.OnLongClickListener {
        val la = (it.tag as BaseViewHolder)
        val position = la.adapterPosition
        if (position < 0) {
            return@OnLongClickListener false
        }
        val item = items[position]
        return@OnLongClickListener itemLongClickHandler?.invoke(it, item)!!
    }

    /**
     * Forwards to the base implementation; the cast holds for every holder this adapter creates.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder as BaseViewHolder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder as BaseViewHolder)
    }

    /**
     * Must run on the main thread, and diffResult must have been computed from the current items
     * to newData. The list is replaced before dispatch so the RecyclerView sees the new contents
     * while the change notifications arrive.
     */
    fun submitItems(newData: List<FeedItem<*>>, diffResult: androidx.recyclerview.widget.DiffUtil.DiffResult) {
        CommonUtils.assertMainThread()
        // Copying into a new list keeps later changes to the caller's list from reaching the
        // adapter.
        items = newData.toMutableList()
        diffResult.dispatchUpdatesTo(listCallback)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns null instead of throwing for an empty list or any position outside 0 until size;
     * with three items, position 3 or -1 gives null.
     */
    fun getItem(position: Int): FeedItem<*>? {
        if (items.isEmpty()) {
            return null
        }
        return if (position in 0 until items.size) {
            items[position]
        } else {
            null
        }
    }

    /**
     * Fast-scroll state changes are deliberately ignored.
     */
    override fun onFastScrollStateChange(fastScrolling: Int) {}

    /**
     * The section number is treated directly as an adapter position; the bubble comes from the
     * item source's createdAt, and an out-of-range section yields a bubble built from empty
     * strings.
     */
    override fun getBubbleFromSection(section: Int): IDateBubble {
        val item = getItem(section)
        if (item != null) {
            return DateBubble.ofTimestamp(item.source.createdAt)
        } else {
            return DateBubble("", "", "")
        }
    }
}
