/*
 * Supplies a moment page's mosaic list with three extra rows: a mode-switch section, an animated
 * header that cycles cover media, and a related-content footer. The page sets title, description,
 * media and related data through setters. The create methods build the matching holders, and the
 * bind methods hand those holders the stored values, so a setter takes effect at the next bind.
 * The header loops zoom, fade-out and fade-in animations across two stacked covers, and the
 * delegate keeps the last created header so stopHeader can end that loop. Methods guarded by
 * PatchProxy.isSupport forward to accessDispatch and skip their own body when it returns true.
 */
package lorriren.ui.feature.momentpage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.App;
import lorriren.R;
import lorriren.common.util.DensityUtils;
import lorriren.model.data.Media;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.AnimationEndListener;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.mosaic.MosaicDelegate;

import java.util.ArrayList;
import java.util.List;

public class MomentPageMosaicVHDelegate extends MosaicDelegate {
    public static ChangeQuickRedirect patchRedirect;
    private MomentPageScreen screen;
    private final MediaLoader mediaPresenter;
    /**
     * Starts empty, so hasMedia is false before setMediaList. The header compares lists by
     * reference, so only a different list object makes it rebuild.
     */
    private List<Media> mediaList = new ArrayList<>();
    private String title;
    private String description;
    /**
     * Holds only the most recently created header. stopHeader does nothing until
     * createHeaderViewHolder has run.
     */
    private MomentPageHeaderViewHolder headerHolder;
    private List<TagItem> relatedPhotos = new ArrayList<>();
    private List<TagItem> relatedMoments = new ArrayList<>();
    /**
     * The related fields start as empty lists and an empty group, so bindRelatedViewHolder has
     * data even if no setter has run.
     */
    private MomentEventGroup relatedInfo = new MomentEventGroup();
    /**
     * from and statKey are only passed on to the header holder, which sends them with its cover
     * click events.
     */
    private String statKey;
    private String from;

    public MomentPageMosaicVHDelegate(MediaLoader mediaPresenter, MomentPageScreen screen, String from, String statKey) {
        this.mediaPresenter = mediaPresenter;
        this.screen = screen;
        this.from = from;
        this.statKey = statKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * Only flags the header. The animation running at that moment plays out, and its end callback
     * then starts no further step.
     */
    public void stopHeader() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12681, new Class[0], Void.TYPE);
        } else if (this.headerHolder != null) {
            this.headerHolder.stop();
        }
    }

    /**
     * True once mediaList holds at least one item. For example, three items give true and the
     * initial empty list gives false.
     */
    public boolean hasMedia() {
        return !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12682, new Class[0], Boolean.TYPE) ? this.mediaList.size() != 0 : ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12682, new Class[0], Boolean.TYPE)).booleanValue();
    }

    /**
     * Returns the mode section class for every position, so all sections share one holder type.
     */
    public Class getSectionClass(int position) {
        return ModeSectionViewHolder.class;
    }

    @Override
    public Class getHeaderViewHolderClass() {
        return MomentPageHeaderViewHolder.class;
    }

    @Override
    public Class getRelatedClass() {
        return RelatedViewHolder.class;
    }

    /**
     * The type argument is not read. Each section gets a ModeSectionViewHolder tied to the screen
     * given at construction.
     */
    @Override
    public ViewHolder createSectionViewHolder(ViewGroup parent, int type) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(type)}, this, patchRedirect, false, 12683, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(type)}, this, patchRedirect, false, 12683, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        }
        return new ModeSectionViewHolder(parent, this.screen);
    }

    /**
     * Stores the new holder before returning it so stopHeader can reach it. A later call replaces
     * the stored holder.
     */
    @Override
    public ViewHolder createHeaderViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, patchRedirect, false, 12684, new Class[]{ViewGroup.class}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, patchRedirect, false, 12684, new Class[]{ViewGroup.class}, ViewHolder.class);
        }
        this.headerHolder = new MomentPageHeaderViewHolder(parent, this.screen, this.from, this.statKey);
        return this.headerHolder;
    }

    @Override
    public ViewHolder onCreateRelatedViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, patchRedirect, false, 12685, new Class[]{ViewGroup.class}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, patchRedirect, false, 12685, new Class[]{ViewGroup.class}, ViewHolder.class);
        }
        return new RelatedViewHolder(parent);
    }

    /**
     * The cast holds because createSectionViewHolder builds only ModeSectionViewHolder. bindScreen
     * wires the mode button's click to the screen.
     */
    @Override
    public void bindSectionViewHolder(MosaicAdapter mosaicAdapter, ViewHolder viewHolder, MosaicAdapter.MosaicItem mosaicItem) {
        if (!PatchProxy.isSupport(new Object[]{mosaicAdapter, viewHolder, mosaicItem}, this, patchRedirect, false, 12686, new Class[]{MosaicAdapter.class, ViewHolder.class, MosaicAdapter.MosaicItem.class}, Void.TYPE)) {
            ((ModeSectionViewHolder) viewHolder).bindScreen(this.screen);
        } else {
            PatchProxy.accessDispatch(new Object[]{mosaicAdapter, viewHolder, mosaicItem}, this, patchRedirect, false, 12686, new Class[]{MosaicAdapter.class, ViewHolder.class, MosaicAdapter.MosaicItem.class}, Void.TYPE);
        }
    }

    /**
     * Passes the current fields. The header ignores the call when mediaList is empty or is the
     * same list object it already shows.
     */
    @Override
    public void bindHeaderViewHolder(ViewHolder viewHolder) {
        if (!PatchProxy.isSupport(new Object[]{viewHolder}, this, patchRedirect, false, 12687, new Class[]{ViewHolder.class}, Void.TYPE)) {
            ((MomentPageHeaderViewHolder) viewHolder).bindSummary(this.description, this.title, this.mediaList, this.mediaPresenter);
        } else {
            PatchProxy.accessDispatch(new Object[]{viewHolder}, this, patchRedirect, false, 12687, new Class[]{ViewHolder.class}, Void.TYPE);
        }
    }

    /**
     * Hands the three related fields to the footer. The cast matches onCreateRelatedViewHolder.
     */
    @Override
    public void bindRelatedViewHolder(ViewHolder viewHolder) {
        if (!PatchProxy.isSupport(new Object[]{viewHolder}, this, patchRedirect, false, 12688, new Class[]{ViewHolder.class}, Void.TYPE)) {
            ((RelatedViewHolder) viewHolder).bindData(this.relatedPhotos, this.relatedMoments, this.relatedInfo);
        } else {
            PatchProxy.accessDispatch(new Object[]{viewHolder}, this, patchRedirect, false, 12688, new Class[]{ViewHolder.class}, Void.TYPE);
        }
    }

    public void setRelatedPhotos(List<TagItem> relatedPhotos) {
        this.relatedPhotos = relatedPhotos;
    }

    public void setRelatedMoments(List<TagItem> relatedMoments) {
        this.relatedMoments = relatedMoments;
    }

    public MomentEventGroup getRelatedInfo() {
        return this.relatedInfo;
    }

    public void setRelatedInfo(MomentEventGroup relatedInfo) {
        this.relatedInfo = relatedInfo;
    }

    /**
     * Shows title and description text over two stacked MediaView covers and cycles mediaList
     * across them. A cover zooms to 1.1 over 3000 ms. It then fades out over 1000 ms while the
     * other cover, loaded with the next media at alpha 0, fades in over 1000 ms and in turn zooms.
     * The two listeners below drive this chain, and stopped breaks it at the next animation end.
     */
    public static class MomentPageHeaderViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        private Context context;
        @BindView(R.id.cover)
        public MediaView mvCover;
        @BindView(R.id.cover2)
        public MediaView mvCover2;
        @BindView(R.id.tv_description)
        public TextView tvDescription;
        @BindView(R.id.tv_description2)
        public TextView tvDescription2;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        private MediaLoader mediaPresenter;
        private List<Media> mediaList = new ArrayList<>();
        /**
         * Position in mediaList of the media most recently put on a cover. nextMedia advances it
         * and wraps it to 0.
         */
        private int index = 0;
        /**
         * Runs when a zoom ends: fades out the zoomed cover, advances to the next media and
         * preloads the one after it, then loads the next media into the other cover and fades that
         * cover in. For example, with 3 items and index 0 on mvCover, one pass shows item 1 on
         * mvCover2 and preloads item 2; the next pass shows item 2 on mvCover and preloads item 0.
         */
        private CoverAnimatorListener scaleListener = new CoverAnimatorListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 12706, new Class[]{Animator.class}, Void.TYPE)) {
                    if (!MomentPageHeaderViewHolder.this.stopped) {
                        MomentPageHeaderViewHolder.this.fadeOut(this.cover).start();
                        Media media = MomentPageHeaderViewHolder.this.nextMedia();
                        MomentPageHeaderViewHolder.this.preloadNext();
                        // cover tells which cover just zoomed, and the other one receives the next
                        // media, so the two covers take turns.
                        if (this.cover == MomentPageHeaderViewHolder.this.mvCover) {
                            MomentPageHeaderViewHolder.this.showCover(MomentPageHeaderViewHolder.this.mvCover2, media);
                            MomentPageHeaderViewHolder.this.fadeIn(MomentPageHeaderViewHolder.this.mvCover2).start();
                            return;
                        }
                        MomentPageHeaderViewHolder.this.showCover(MomentPageHeaderViewHolder.this.mvCover, media);
                        MomentPageHeaderViewHolder.this.fadeIn(MomentPageHeaderViewHolder.this.mvCover).start();
                        return;
                    }
                    return;
                }
                PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 12706, new Class[]{Animator.class}, Void.TYPE);
            }
        };
        /**
         * Runs when a fade-in ends and starts a zoom on that same cover, which leads back to
         * scaleListener and closes the loop.
         */
        private CoverAnimatorListener fadeListener = new CoverAnimatorListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 12707, new Class[]{Animator.class}, Void.TYPE)) {
                    if (!MomentPageHeaderViewHolder.this.stopped) {
                        MomentPageHeaderViewHolder.this.zoomIn(this.cover).start();
                        return;
                    }
                    return;
                }
                PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 12707, new Class[]{Animator.class}, Void.TYPE);
            }
        };
        /**
         * Ensures that only the first bindSummary with media launches the loop. Later binds only
         * swap the media under the chain that is already running.
         */
        private boolean started = false;
        private boolean stopped;

        /**
         * cover is set by fadeIn and zoomIn just before each listener is attached, so each
         * listener acts on the cover of its most recently created animation.
         */
        abstract static class CoverAnimatorListener extends AnimationEndListener {
            public MediaView cover;
        }

        /**
         * Takes the context from the screen's activity for Glide preloads. Either cover logs a
         * click event carrying the from and statKey values captured here.
         */
        public MomentPageHeaderViewHolder(ViewGroup parent, MomentPageScreen screen, String from, String statKey) {
            super(parent, R.layout.item_mementpage_header);
            ButterKnife.bind(this, this.itemView);
            this.context = screen.activity;
            this.mvCover.setOnClickListener(v -> Analytics2.onEvent("memoriesView", "clickSummary", true, new Object[]{"from", from, "type", "moments", "statKey", statKey}));
            this.mvCover2.setOnClickListener(v -> Analytics2.onEvent("memoriesView", "clickSummary", true, new Object[]{"from", from, "type", "moments", "statKey", statKey}));
            this.stopped = false;
        }

        /**
         * Animates alpha from its current value to 1 over 1000 ms. fadeListener is attached, so
         * the end of every fade-in starts a zoom of the same cover.
         */
        public AnimatorSet fadeIn(MediaView cover) {
            if (PatchProxy.isSupport(new Object[]{cover}, this, patchRedirect, false, 12694, new Class[]{MediaView.class}, AnimatorSet.class)) {
                return (AnimatorSet) PatchProxy.accessDispatch(new Object[]{cover}, this, patchRedirect, false, 12694, new Class[]{MediaView.class}, AnimatorSet.class);
            }
            AnimatorSet fadeSet = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(cover, "alpha", new float[]{1.0f});
            this.fadeListener.cover = cover;
            fadeSet.addListener(this.fadeListener);
            fadeSet.setDuration(1000);
            fadeSet.setTarget(cover);
            fadeSet.play(alpha);
            return fadeSet;
        }

        /**
         * Animates alpha to 0 over 1000 ms with no listener, so a fade-out never triggers the next
         * step itself.
         */
        public AnimatorSet fadeOut(MediaView cover) {
            if (PatchProxy.isSupport(new Object[]{cover}, this, patchRedirect, false, 12695, new Class[]{MediaView.class}, AnimatorSet.class)) {
                return (AnimatorSet) PatchProxy.accessDispatch(new Object[]{cover}, this, patchRedirect, false, 12695, new Class[]{MediaView.class}, AnimatorSet.class);
            }
            AnimatorSet fadeSet = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(cover, "alpha", new float[]{0.0f});
            alpha.setDuration(1000);
            alpha.setTarget(cover);
            fadeSet.play(alpha);
            return fadeSet;
        }

        /**
         * Scales both axes to 1.1 together over 3000 ms. scaleListener fires once the set ends,
         * after both scale animations finish.
         */
        public AnimatorSet zoomIn(MediaView cover) {
            if (PatchProxy.isSupport(new Object[]{cover}, this, patchRedirect, false, 12696, new Class[]{MediaView.class}, AnimatorSet.class)) {
                return (AnimatorSet) PatchProxy.accessDispatch(new Object[]{cover}, this, patchRedirect, false, 12696, new Class[]{MediaView.class}, AnimatorSet.class);
            }
            AnimatorSet zoomSet = new AnimatorSet();
            ObjectAnimator animaX = ObjectAnimator.ofFloat(cover, "scaleX", new float[]{1.1f});
            animaX.setDuration(3000);
            ObjectAnimator animaY = ObjectAnimator.ofFloat(cover, "scaleY", new float[]{1.1f});
            animaY.setDuration(3000);
            zoomSet.setTarget(cover);
            zoomSet.playTogether(new Animator[]{animaX, animaY});
            this.scaleListener.cover = cover;
            zoomSet.addListener(this.scaleListener);
            return zoomSet;
        }

        public void bindSummary(String description, String title, List<Media> mediaList, MediaLoader mediaPresenter) {
            if (!PatchProxy.isSupport(new Object[]{description, title, mediaList, mediaPresenter}, this, patchRedirect, false, 12697, new Class[]{String.class, String.class, List.class, MediaLoader.class}, Void.TYPE)) {
                // Rebuilds only for a non-empty list that is a different object from the one held,
                // so rebinding the same list leaves the text and animation untouched.
                if (mediaList.size() != 0 && this.mediaList != mediaList) {
                    // Hidden views keep their space in the layout.
                    this.tvTitle.setVisibility(View.VISIBLE);
                    this.tvDescription.setVisibility(View.VISIBLE);
                    this.tvDescription2.setVisibility(View.VISIBLE);
                    // With no title, only tvDescription2 shows, and it holds the description.
                    if (TextUtils.isEmpty(title)) {
                        this.tvTitle.setVisibility(View.INVISIBLE);
                        this.tvDescription.setVisibility(View.INVISIBLE);
                        this.tvDescription2.setText(description);
                    } else {
                        this.tvTitle.setText(title);
                        // With both a title and a description, tvTitle and tvDescription show them
                        // and tvDescription2 is hidden. With a title but no description, the title
                        // moves to tvDescription2 and the other two are hidden.
                        if (!TextUtils.isEmpty(description)) {
                            this.tvDescription.setText(description);
                            this.tvDescription2.setVisibility(View.INVISIBLE);
                        } else {
                            this.tvTitle.setVisibility(View.INVISIBLE);
                            this.tvDescription.setVisibility(View.INVISIBLE);
                            this.tvDescription2.setText(title);
                        }
                    }
                    this.mediaList = mediaList;
                    this.mediaPresenter = mediaPresenter;
                    // Restarts from the first media on mvCover at full opacity. preloadNext then
                    // warms the second media, or the first again for a one-item list.
                    this.index = 0;
                    showCurrentCover();
                    preloadNext();
                    // Only the first qualifying bind starts the zoom. After that the listeners
                    // keep the loop going on their own.
                    if (!this.started) {
                        zoomIn(this.mvCover).start();
                        this.started = true;
                        return;
                    }
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[]{description, title, mediaList, mediaPresenter}, this, patchRedirect, false, 12697, new Class[]{String.class, String.class, List.class, MediaLoader.class}, Void.TYPE);
        }

        /**
         * Nothing in this class clears the flag again. The end callbacks check it and start no
         * further animation.
         */
        void stop() {
            this.stopped = true;
        }

        /**
         * Warms Glide's cache with the media after index, wrapping to 0 past the end. It uses the
         * same width and height that showCover computes, so the switch in scaleListener can draw
         * from the cache.
         */
        private void preloadNext() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12698, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12698, new Class[0], Void.TYPE);
                return;
            }
            int nextIndex = this.index + 1;
            if (nextIndex >= this.mediaList.size()) {
                nextIndex = 0;
            }
            Media media = this.mediaList.get(nextIndex);
            // Width is capped at the cover width. For example, a 4000x3000 media on a 1080 px
            // cover gives 1080x810, while an 800x600 media keeps 800x600.
            int coverWidth = Math.min(media.getWidth(), getCoverWidth());
            // height scaled to the cover width, rounded to the nearest pixel
            Glide.with(this.context).asDrawable().load(media).preload(coverWidth, (int) ((((float) coverWidth) / media.getWidth()) * ((float) media.getHeight()) + 0.5f));
        }

        /**
         * Loads the media at index into mvCover and resets scale and alpha to 1. A rebind
         * therefore shows it at once, wherever an earlier zoom or fade left that cover.
         */
        private void showCurrentCover() {
            if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12699, new Class[0], Void.TYPE)) {
                Media media = this.mediaList.get(this.index);
                int coverWidth = Math.min(media.getWidth(), getCoverWidth());
                this.mvCover.bindMediaWithSize(this.mediaPresenter, media, coverWidth, (int) (((float) media.getHeight()) * (((float) coverWidth) / media.getWidth()) + 0.5f));
                this.mvCover.setScaleX(1.0f);
                this.mvCover.setScaleY(1.0f);
                this.mvCover.setAlpha(1.0f);
                return;
            }
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12699, new Class[0], Void.TYPE);
        }

        /**
         * Same sizing as showCurrentCover, but leaves the cover at alpha 0 so the fadeIn that
         * follows can reveal it.
         */
        private void showCover(MediaView cover, Media media) {
            if (!PatchProxy.isSupport(new Object[]{cover, media}, this, patchRedirect, false, 12700, new Class[]{MediaView.class, Media.class}, Void.TYPE)) {
                int coverWidth = Math.min(media.getWidth(), getCoverWidth());
                cover.bindMediaWithSize(this.mediaPresenter, media, coverWidth, (int) (((float) media.getHeight()) * (((float) coverWidth) / media.getWidth()) + 0.5f));
                cover.setScaleX(1.0f);
                cover.setScaleY(1.0f);
                cover.setAlpha(0.0f);
                return;
            }
            PatchProxy.accessDispatch(new Object[]{cover, media}, this, patchRedirect, false, 12700, new Class[]{MediaView.class, Media.class}, Void.TYPE);
        }

        /**
         * Advances index and wraps it at the end. For example, with 3 items, index 2 becomes 0 and
         * item 0 is returned.
         */
        private Media nextMedia() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12701, new Class[0], Media.class)) {
                return (Media) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12701, new Class[0], Media.class);
            }
            this.index++;
            if (this.index >= this.mediaList.size()) {
                this.index = 0;
            }
            return this.mediaList.get(this.index);
        }

        /**
         * mvCover's width serves as the target width for both covers.
         */
        private int getCoverWidth() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12702, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12702, new Class[0], Integer.TYPE)).intValue();
            }
            int measuredWidth = this.mvCover.getMeasuredWidth();
            if (measuredWidth == 0) {
                // not laid out yet, fall back to the screen width
                return DensityUtils.getScreenWidth(this.mvCover.getContext());
            }
            return measuredWidth;
        }
    }

    /**
     * The root view of its layout must be a MomentPageRelatedView, because bindData casts itemView
     * to it.
     */
    public static class RelatedViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;

        public RelatedViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_momentpage_related);
        }

        public void bindData(List<TagItem> relatedPhotos, List<TagItem> relatedMoments, MomentEventGroup info) {
            if (!PatchProxy.isSupport(new Object[]{relatedPhotos, relatedMoments, info}, this, patchRedirect, false, 12693, new Class[]{List.class, List.class, MomentEventGroup.class}, Void.TYPE)) {
                // Passes photos and moments in one call, then the event group.
                MomentPageRelatedView view = (MomentPageRelatedView) this.itemView;
                view.setRelatedData(relatedPhotos, relatedMoments);
                view.setEventData(info);
                return;
            }
            PatchProxy.accessDispatch(new Object[]{relatedPhotos, relatedMoments, info}, this, patchRedirect, false, 12693, new Class[]{List.class, List.class, MomentEventGroup.class}, Void.TYPE);
        }
    }

    /**
     * Holds the mode button, whose label follows screen.showingAll.
     */
    public static class ModeSectionViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.btn_mode)
        TextView btnMode;
        private MomentPageScreen screen;
        @BindView(R.id.tv_shuffle)
        View tvShuffle;

        /**
         * screen is stored before binding so that updateModeText can read showingAll for the first
         * label.
         */
        public ModeSectionViewHolder(ViewGroup parent, MomentPageScreen screen) {
            super(parent, R.layout.item_momentpage_section);
            this.screen = screen;
            ButterKnife.bind(this, this.itemView);
            updateModeText();
        }

        /**
         * Sets a new click listener on each bind, replacing the earlier one. The listener emits on
         * the screen passed here, while updateModeText reads the screen given at construction.
         */
        public void bindScreen(MomentPageScreen screen) {
            if (!PatchProxy.isSupport(new Object[]{screen}, this, patchRedirect, false, 12689, new Class[]{MomentPageScreen.class}, Void.TYPE)) {
                this.btnMode.setOnClickListener(v -> {
                    // 4100 is the mode switch request handled by the screen
                    screen.modeSubject.onNext(Integer.valueOf(4100));
                    // Relabels right after emitting, using showingAll as it stands at that moment.
                    updateModeText();
                });
            } else {
                PatchProxy.accessDispatch(new Object[]{screen}, this, patchRedirect, false, 12689, new Class[]{MomentPageScreen.class}, Void.TYPE);
            }
        }

        private void updateModeText() {
            if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12690, new Class[0], Void.TYPE)) {
                TextView textView = this.btnMode;
                // A true showingAll selects the view-all string, and false selects the
                // view-summary string.
                int strId = this.screen.showingAll ? R.string.albums_action_viewAll : R.string.albums_action_viewSummary;
                textView.setText(App.getResString(strId));
                return;
            }
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12690, new Class[0], Void.TYPE);
        }
    }
}
