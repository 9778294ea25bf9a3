/*
 * A full-screen dialog that pages through a list of media and lets the user mark items as
 * selected. The constructor builds the pager and adapter through initToolbar, then fills them in
 * setupPreview, and every page change or selection toggle goes back through updateInfo to refresh
 * the title, location, size and selector button. Selection is kept as a set of media keys, so it
 * survives paging, and getSelectedMedias hands out a copy. Closing is guarded by a flag: a close
 * animation runs, and its end listener releases the adapter and dismisses the dialog.
 */
package lorriren.ui.feature.preview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.DateFormatter;
import lorriren.FileSizeFormatter;
import lorriren.R;
import lorriren.StatusBarUtils;
import rx.subscriptions.CompositeSubscription;
import lorriren.common.ui.player.VideoPlayer;
import lorriren.WindowUtils;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.MathUtils;
import lorriren.model.data.Location;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.preview.cview.PhotoView;
import lorriren.preview.cview.RectProvider;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.ui.widget.tint.TintUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Media preview dialog. This dialog has multiple pages.
 */
public class CleanDuplicatePreviewDialog extends Dialog {
    private final Activity activity;
    protected PhotoPagerAdapter pagerAdapter;
    private MediaKey mediaKey;
    /**
     * Keys of the media the user has marked; membership here, not the adapter, decides each page's
     * selector state.
     */
    private Set<MediaKey> selectedMedias = new HashSet<>();
    //current index of medialist
    private int currentIndex = -1;
    private RectProvider callback;
    private int initialPosition;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Animation.AnimationListener animationListener;
    /**
     * Set on the first close request so that repeated back presses or clicks start only one close
     * sequence.
     */
    private boolean closing = false;

    @BindView(R.id.edit_toolbar)
    Toolbar editToolbar;
    @BindView(R.id.viewpager)
    PhotoViewPager viewPager;
    @BindView(R.id.toolbar_hider_layout)
    PhotoToolOverlay photoToolOverlay;
    @BindView(R.id.extra_title)
    TextView titleView;
    @BindView(R.id.extra_subtitle)
    TextView subTitleView;
    @BindView(R.id.rootview)
    FrameLayout rootView;
    @BindView(R.id.media_size_text)
    TextView mediaSizeTv;
    @BindView(R.id.selector_btn)
    ImageView selectorBtn;

    /**
     * The order of steps matters: mediaKey must be set before setupPreview searches for it, views
     * must be bound before initToolbar touches them, and initToolbar creates pagerAdapter, which
     * setupPreview then fills.
     */
    public CleanDuplicatePreviewDialog(Activity activity, List<Media> medias, Media initialMedia,
                                       Set<MediaKey> initialSelectedMedias, RectProvider callback, int initialPosition) {
        super(activity, R.style.DialogTheme_Translucent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clean_duplicate_preview);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        WindowUtils.bindActivity(activity, this);
        WindowUtils.setupFullscreen(getWindow());
        StatusBarUtils.setLightStatusBar(getWindow(), false);
        StatusBarUtils.setLightNavigationBar(getWindow(), false);

        this.activity = activity;
        this.mediaKey = initialMedia.getKey();
        this.callback = callback;
        this.initialPosition = initialPosition;

        ButterKnife.bind(this);

        initToolbar();
        setupPreview(medias, initialSelectedMedias);
    }

    public Set<MediaKey> getSelectedMedias() {
        // A copy, so callers cannot change the dialog's selection through the returned set.
        return new HashSet<>(selectedMedias);
    }

    @Override
    public void dismiss() {
        // Drops any pending Rx work before the window goes away.
        subscriptions.unsubscribe();
        super.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        pagerAdapter.resume();
        viewPager.onSwipeEnd();
    }

    @Override
    public void onStop() {
        pagerAdapter.pause();
        viewPager.onSwipeStart();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        closeDialog(this);
    }

    /**
     * Reports the page being shown to the callback before hiding the overlay, then posts
     * ClosePreviewTask so the close runs on a later turn of the main loop rather than inside the
     * current input event.
     */
    public void closeDialog(final Dialog dialog) {
        if (closing) return;
        closing = true;
        if (callback != null) {
            callback.updateCurrentMedia(pagerAdapter.getCurrentMedia());
        }
        photoToolOverlay.hideTemporarily();
        new Handler().post(new ClosePreviewTask(this));
    }

    final void bindPageCallback() {
        // Runs the pager's rect animation with the listener built in initToolbar, whose end
        // handler releases the adapter and dismisses this dialog.
        viewPager.animateFromRect(callback, animationListener);
    }

    private void setupPreview(List<Media> medias, Set<MediaKey> initialSelectedMedias) {
        // An empty or null list finishes the host activity, not just the dialog, and leaves the
        // pager unfilled.
        if (medias == null || medias.size() == 0) {
            activity.finish();
            return;
        }

        int index = 0;
        for (Media media: medias) {
            if (media.getKey().equals(mediaKey)) {
                currentIndex = index;
                break;
            }
            index++;
        }

        // If the initial key is not in the list, the index stays -1 and is clamped to 0; with 5
        // items it always ends in 0..4.
        currentIndex = MathUtils.clamp(currentIndex, 0, medias.size() - 1);
        addSelectedMedias(initialSelectedMedias);

        pagerAdapter.setMedias(medias);
        pagerAdapter.notifyDataSetChanged();

        viewPager.setCurrentItem(currentIndex);
        photoToolOverlay.setBottomBarEnable(true);
        updateInfo();
    }

    /**
     * The argument must be non-null, because the for-each loop throws on null; duplicate keys
     * collapse in the set.
     */
    public void addSelectedMedias(Set<MediaKey> medias) {
        for (MediaKey key : medias) {
            selectedMedias.add(key);
        }
    }

    private void updateInfo() {
        if (pagerAdapter == null) {
            return;
        }

        // Reads the pager's own position, which shadows the field, so the info always matches the
        // page on screen.
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex >= 0) {
            Media currentMedia = pagerAdapter.getMedia(currentIndex);
            if (currentMedia != null) {
                Location loc = currentMedia.getStructLocation();
                titleView.setText(DateFormatter.formatDateTime(getContext(), currentMedia.generatedAt));
                if (loc != null) {
                    String subTitle = loc.getBusinessString(", ");
                    if (!TextUtils.isEmpty(subTitle)) {
                        subTitleView.setText(subTitle);
                        subTitleView.setVisibility(View.VISIBLE);
                    } else {
                        subTitleView.setVisibility(View.GONE);
                    }
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
                if (mediaSizeTv != null) {
                    mediaSizeTv.setText(getContext().getString(R.string.media_info_storage, FileSizeFormatter.format(currentMedia.fileSize)));
                }
                if (selectorBtn != null) {
                    selectorBtn.setImageDrawable(TintUtils.getSelectorDrawable(getContext()));
                    selectorBtn.setSelected(isSelected(currentIndex));
                    // A fresh listener is bound on each refresh so that a click toggles the index
                    // shown at that moment.
                    selectorBtn.setOnClickListener(new SelectorClickListener(this, currentIndex));
                }
            }
        }
    }

    final void onSelectorClick(int position, View v) {
        boolean isSelected = isSelected(position);
        // setSelected already calls updateInfo, which sets the button from the set; the direct
        // call below sets the same value.
        setSelected(position,!isSelected);
        selectorBtn.setSelected(!isSelected);
    }

    public boolean isSelected(int index) {
        boolean isSelected = false;
        List<Media> medias = pagerAdapter.getMedias();
        // An index outside the adapter's list counts as not selected instead of throwing.
        if (index >= 0 && index < medias.size()) {
            isSelected = selectedMedias.contains(medias.get(index).getKey());
        }
        return isSelected;
    }

    public void setSelected(int index, boolean selected) {
        List<Media> medias = pagerAdapter.getMedias();
        if (index >= 0 && index < medias.size()) {
            // notify user selector status
            Media media = medias.get(index);
            MediaKey key = media.getKey();
            // The callback is told before the set changes, and only when it also implements
            // PhotoView.LoadCallback.
            if (callback instanceof PhotoView.LoadCallback) {
                ((PhotoView.LoadCallback) callback).onLoaded(media, selected);
            }
            if (selected) {
                selectedMedias.add(key);
            } else {
                if (selectedMedias.contains(key)) {
                    selectedMedias.remove(key);
                }
            }

            updateInfo();
        }
    }

    private void showMediaInfo() {
        int currentIndex = viewPager.getCurrentItem();
        Media currentMedia = pagerAdapter.getMedia(currentIndex);
        if (currentMedia != null) {
            MediaInfoDialog dialog = new MediaInfoDialog(activity, currentMedia);
            DialogUtils.show(activity, dialog);
        }
    }

    private void initToolbar() {
        // Must come first, because the listener registration at the end of this method needs the
        // adapter that initViewPager creates.
        initViewPager();
        editToolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        editToolbar.setNavigationOnClickListener(new NavigationClickListener2(this));
        editToolbar.inflateMenu(R.menu.clean_duplicate_preview);
        editToolbar.setOnMenuItemClickListener(new MenuClickListener2(this));
        editToolbar.setTitleTextColor(DensityUtils.getColor(getContext(), R.color.font_white));

        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pagerAdapter.release();
                DialogUtils.dismiss(CleanDuplicatePreviewDialog.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        pagerAdapter.setAnimationListener(animationListener);
    }

    final void onBackClick(View view) {
        closeDialog(this);
    }

    final boolean onMenuItemClick(MenuItem i) {
        int id = i.getItemId();
        if (id == R.id.action_info) {
            showMediaInfo();
            return true;
        }
        // Returning false for other ids leaves them unhandled by this dialog.
        return false;
    }

    private void initViewPager() {
        pagerAdapter = new PhotoPagerAdapter(activity, callback);
        pagerAdapter.setItemClickListener(new AdapterSelectListener(this));
        pagerAdapter.setInitialPosition(initialPosition);

        viewPager.setupPageMargin();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the info, tells the callback which media is now shown, and syncs the
                // field index on each page change.
                updateInfo();
                callback.updateCurrentMedia(pagerAdapter.getCurrentMedia());

                currentIndex = viewPager.getCurrentItem();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    final void onInfoClick(View view) {
        Media media = pagerAdapter.getCurrentMedia();
        // Only video media react; for a photo the click does nothing.
        if (media.isVideo()) {
            VideoPlayer.play(getContext(), media);
        }
    }
}
