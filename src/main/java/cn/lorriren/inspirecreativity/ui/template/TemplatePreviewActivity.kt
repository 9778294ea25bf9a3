/*
 * Shows the templates passed in the intent in a ViewPager2 and plays the current page's preview in
 * one shared looping VideoView. startPlay moves that view into whichever page's container is
 * playing. Templates and favorite effect ids arrive as intent extras and are loaded once in
 * onCreate. The page listener, play-state listener and list binder receive this activity, which
 * exposes startPlay, the pager, the video view and the playback fields as public members.
 * Lifecycle callbacks pause, resume and release the player, and the favorite menu item forwards
 * the current page's effect id to the presenter.
 */
package cn.lorriren.inspirecreativity.ui.template

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.space.ui2.ToolbarPosition
import app.player.render.TextureRenderViewFactory
import app.home.ResourceIds as AppIds
import app.res2.LayoutIds as LayoutRes
import app.menu.MenuIds
import app.template.preview.SynoRioModel
import app.template.preview.TemplateAdapter
import app.template.preview.PreviewPageListener
import app.template.preview.TemplateListBinder
import app.template.preview.TemplatePlayStateListener
import app.template.preview.TemplatePreviewPresenter as TemplatePreviewViewModel
import app.effect.SynoRioTemplate
import app.util3.Logger2
import cn.lorriren.presentation.base.AbsToolbarActivity
import app.util2.CommonUtils
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L

class TemplatePreviewActivity : AbsToolbarActivity() {
    private lateinit var templatePreviewAdapter: TemplateAdapter<SynoRioTemplate>
    lateinit var mViewPager: ViewPager2
    private var recyclerView: RecyclerView? = null
    lateinit var mVideoView: VideoView
    private lateinit var templatesVm: TemplatePreviewViewModel
    /**
     * Created together with the VideoView in onCreate. startPlay adds each page's video view to it
     * as a control component.
     */
    private var previewController: TemplatePreviewController? = null

    /**
     * Volatile, so a read on another thread sees the latest write.
     */
    @Volatile
    var wasPlayingOnPause: Boolean = false
    /**
     * Adapter position of the page that startPlay last started. It stays 0 until something plays.
     */
    var currentPosition: Int = 0
    private val templateItems: MutableList<SynoRioModel> = mutableListOf()
    /**
     * Effect ids from the favorite_template_list extra, added once in onCreate.
     */
    val favoriteTemplateIds: MutableList<String> = mutableListOf()

    override fun getToolbarPosition(): ToolbarPosition {
        return ToolbarPosition.Z_UNDER_TB
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_template_preview)
        templatesVm = ViewModelProvider(this).get(TemplatePreviewViewModel::class.java)
        mViewPager = findViewById(AppIds.vp2)
        // Keeps up to four pages on each side bound offscreen. Their holders remain children of
        // the inner RecyclerView that startPlay scans.
        mViewPager.offscreenPageLimit = 4
        templatePreviewAdapter = TemplateAdapter(TemplateListBinder(this))
        mViewPager.adapter = templatePreviewAdapter
        mViewPager.overScrollMode = View.OVER_SCROLL_NEVER
        mViewPager.registerOnPageChangeCallback(PreviewPageListener(this))
        // The first child of a ViewPager2 is its internal RecyclerView. startPlay walks that
        // view's children to find the holder for a position.
        recyclerView = mViewPager.getChildAt(0) as RecyclerView
        mVideoView = VideoView(this).apply {
            this.setLooping(true)
            this.setRenderViewFactory(TextureRenderViewFactory())
            this.setOnStateChangeListener(TemplatePlayStateListener(this@TemplatePreviewActivity))
            previewController = TemplatePreviewController(this@TemplatePreviewActivity)
            this.setVideoController(previewController)
        }
        val templates =
            intent.getParcelableArrayListExtra<SynoRioTemplate>("photo_movie_template_list")
        val favoriteTemplates =
            intent.getStringArrayExtra("favorite_template_list") ?: arrayOf()
        // A missing or empty template list shows a toast and leaves the adapter and favorite ids
        // empty.
        if (templates.isNullOrEmpty()) {
            CommonUtils.showToastText(this, "数据异常")
        } else {
            templateItems.addAll(templates.map(::SynoRioModel))
            favoriteTemplateIds.addAll(favoriteTemplates.asIterable())
            // The adapter gets a copy of templateItems, and the range change covers every item.
            templatePreviewAdapter.items = templateItems.toList()
            templatePreviewAdapter.notifyItemRangeChanged(0, templatePreviewAdapter.items.size)
        }
        val pos = intent.getIntExtra("pos", 0)
        // Posted so it runs after the pager has been laid out. Position 0 is started directly,
        // while any other position only moves the pager, without animation.
        mViewPager.post {
            if (pos == 0) {
                startPlay(0)
            } else {
                mViewPager.setCurrentItem(pos, false)
            }
        }

        templatesVm.favoriteState.observe(this) { isFavorite ->

        }

    }

    /**
     * Matches a position to a bound page through each child view's tag. If no bound child matches,
     * nothing plays and currentPosition is unchanged.
     */
    fun startPlay(position: Int) {
        Logger2.debug("TemplatePreview", "startPlay")

        for (i in 0..<recyclerView!!.childCount) {
            val vh = recyclerView!!.getChildAt(i).tag as TemplateAdapter.TemplateViewHolder
            if (vh.bindingAdapterPosition == position) {
                // The shared player is released and removed from its previous page before it is
                // reattached, because a view can have only one parent.
                mVideoView.release()
                val parent = mVideoView.parent
                if (parent is FrameLayout) {
                    parent.removeView(mVideoView)
                }
                val extraInfo = templateItems[position].value.extraInfo
                // The URL is a fixed prefix plus the template's preview_url. Nothing is appended
                // when extraInfo or preview_url is null.
                val previewUrl: String = extraInfo?.preview_url ?: ""
                val url = "https://cdn.example/obj/ies.fe.effect/$previewUrl"
                L.i("startPlay: position: $position  url: $url")
                mVideoView.setUrl(url)
                previewController!!.addControlComponent(vh.video, true)
                // Index 0 puts the video beneath the container's other children.
                vh.container.addView(mVideoView, 0)
                mVideoView.start()
                Logger2.debug("TemplatePreview", "mVideoView.start()")
                currentPosition = position
                break
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuIds.template_preview_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == AppIds.favorite) {
            // The current pager page picks the template. An index outside templateItems does
            // nothing.
            val template = templateItems.getOrNull(mViewPager.currentItem)
            if (template != null) templatesVm.setFavorite(this, template.value.effectId)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onPause() {
        super.onPause()
        Logger2.debug("TemplatePreview", "onPause")
        // Only a currentPlayState of 1 sets the flag, and this method does not clear it. pause is
        // called in every case.
        if (mVideoView.currentPlayState == 1) {
            wasPlayingOnPause = true
        }
        mVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        Logger2.debug("TemplatePreview", "onResume")
        mVideoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mVideoView.release()
    }

    fun useTemplate(template: SynoRioTemplate) {
        // Opens the preview for the given template with an empty asset list.
        templatesVm.openPreview(spaceContext, this, template, mutableListOf())
    }
}
