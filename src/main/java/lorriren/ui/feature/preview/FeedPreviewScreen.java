/*
 * Shows a swipeable pager of media for a feed preview, with a toolbar overlay and a press-and-hold
 * button that temporarily swaps the current page for a different media. The constructor binds the
 * views and wires the adapter, the overlay events and back navigation. showMedias must then be
 * called to attach the adapter and to supply both the media list and the key-to-media map that the
 * hold button and its visibility depend on. pausePreview and resumePreview bracket playback and
 * swipe state, and onDestroy releases the adapter. Most methods first offer their call to
 * PatchProxy, which may run a registered replacement instead of the body.
 */
package lorriren.ui.feature.preview;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.MathUtils;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

import java.util.List;
import java.util.Map;

public class FeedPreviewScreen extends BaseScreen {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.toolbar_hider_layout)
    PhotoToolOverlay photoToolOverlay;
    @BindView(R.id.toolbar)
    ExToolbar toolbar;
    @BindView(R.id.viewpager)
    PhotoViewPager viewPager;
    @BindView(R.id.btn_contract)
    View contractBtn;
    private int initialIndex;
    protected PhotoPagerAdapter adapter;
    /**
     * List passed to showMedias, indexed by pager position; releasing the hold button writes the
     * current page's entry back from it.
     */
    private List<Media> mediaList;
    /**
     * Maps a media's key to the media shown while the hold button is pressed; a page whose key is
     * absent keeps the button hidden.
     */
    private Map<MediaKey, Media> keyMediaMap;
    private boolean ignoreSelection = false;

    /**
     * rootView must contain every bound view, because the calls below use those views right after
     * binding. Until showMedias supplies data, the adapter has no media, shows no originals,
     * ignores touches and starts at index.
     */
    public FeedPreviewScreen(Activity activity, View rootView, final int index) {
        ButterKnife.bind(this, rootView);
        initialIndex = index;
        adapter = new PhotoPagerAdapter(activity, null);
        adapter.setShowOriginal(false);
        adapter.setStartPosition(index);
        adapter.setTouchEnabled(false);
        adapter.setSelectListener(new ShareCancelCallback(this));
        subscribe(photoToolOverlay.getEventObservable(), new ToolOverlayEventConsumer(this));
        toolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(activity));
        contractBtn.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect patchRedirect;
            // Last pressed state acted on, so the swap runs once per press and once per release
            // rather than on every move event.
            private boolean isDown = false;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This local shadows the field: the finger counts as down during DOWN and MOVE,
                // and UP, CANCEL or any other action counts as released.
                boolean isDown;
                // PatchProxy.isSupport asks whether a replacement is registered for this method;
                // if one is, accessDispatch runs it with the same arguments and the local body is
                // skipped.
                if (PatchProxy.isSupport(new Object[]{v, event}, this, patchRedirect, false, 13398, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, patchRedirect, false, 13398, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        isDown = true;
                    } else {
                        isDown = false;
                    }

                    // While the button is held, the current page shows the mapped media instead
                    if (this.isDown != isDown) {
                        List mediaList = FeedPreviewScreen.this.adapter.getMediaList();
                        int currentItem = FeedPreviewScreen.this.viewPager.getCurrentItem();
                        // Pressing writes the mapped media into the adapter's list at the current
                        // position; releasing writes back the entry from mediaList at that
                        // position.
                        if (isDown) {
                            mediaList.set(currentItem, FeedPreviewScreen.this.keyMediaMap.get(FeedPreviewScreen.this.mediaList.get(currentItem).getKey()));
                        } else {
                            mediaList.set(currentItem, FeedPreviewScreen.this.mediaList.get(currentItem));
                        }

                        FeedPreviewScreen.this.ignoreSelection = true;
                        FeedPreviewScreen.this.adapter.setStartPosition(index);
                        // notifyDataSetChanged makes the pager rebuild its pages so the swapped
                        // entry appears; ignoreSelection is true only for the span of this call.
                        FeedPreviewScreen.this.adapter.notifyDataSetChanged();
                        FeedPreviewScreen.this.ignoreSelection = false;
                        this.isDown = isDown;
                    }

                    // Returning true consumes every touch event, so the button keeps receiving
                    // MOVE and UP for the whole gesture.
                    return true;
                }
            }
        });
    }

    /**
     * Flips the overlay based on whether its top bar is visible; position and total are not read.
     */
    final void toggleToolOverlay(int position, int total) {
        if (photoToolOverlay.isTopBarVisible()) {
            photoToolOverlay.hide();
        } else {
            photoToolOverlay.show();
        }
    }

    final void hideToolOverlay(Object tag) {
        photoToolOverlay.hide();
    }

    /**
     * Static so it can act as a click handler given only the activity; it finishes that activity
     * and ignores the view.
     */
    final static void onNavigateBack(Activity activity, View view) {
        activity.finish();
    }

    public void showMedias(final List<Media> medias, int startPosition, Map<MediaKey, Media> keyMedia) {
        if (PatchProxy.isSupport(new Object[]{medias, new Integer(startPosition), keyMedia}, this, patchRedirect, false, 13391, new Class[]{List.class, Integer.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{medias, new Integer(startPosition), keyMedia}, this, patchRedirect, false, 13391, new Class[]{List.class, Integer.TYPE, Map.class}, Void.TYPE);
        } else if (!CollectionUtils.isEmpty(medias)) {
            this.mediaList = medias;
            this.keyMediaMap = keyMedia;
            // An empty or missing list skips this whole branch, so the clamp never sees size 0.
            // With 5 medias, a start of 9 becomes 4 and a start of -2 becomes 0.
            startPosition = MathUtils.clamp(startPosition, 0, medias.size() - 1);
            this.viewPager.setAdapter(this.adapter);
            this.viewPager.setupPageMargin();
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect patchRedirect;

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Reads the pager's current item rather than position, and shows the hold button
                // only when both collections exist, the index is in range and keyMedia holds the
                // key of that page's media.
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 13399, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 13399, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        int currentItem = FeedPreviewScreen.this.viewPager.getCurrentItem();
                        if (medias == null || keyMedia == null || medias.size() <= currentItem || !keyMedia.containsKey(medias.get(currentItem).getKey())) {
                            FeedPreviewScreen.this.contractBtn.setVisibility(View.INVISIBLE);
                        } else {
                            FeedPreviewScreen.this.contractBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }

                public void onPageScrollStateChanged(int state) {
                }
            });
            // The adapter receives its data after the listener is added; setCurrentItem then moves
            // to the clamped start page.
            this.adapter.setMedias(medias);
            this.adapter.notifyDataSetChanged();
            this.viewPager.setCurrentItem(startPosition);
            // setCurrentItem does not report the page already shown, so the start page is checked here.
            if (keyMedia == null || !keyMedia.containsKey(medias.get(startPosition).getKey())) {
                this.contractBtn.setVisibility(View.INVISIBLE);
            } else {
                this.contractBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pauses all pages in the adapter, tells the pager a swipe has begun and brings the bars back
     * with animation; resumePreview reverses the first two but leaves the bars shown.
     */
    public void pausePreview() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13392, new Class[0], Void.TYPE);
        } else {
            this.adapter.pauseAll();
            this.viewPager.onSwipeStart();
            this.photoToolOverlay.showBarsAnimated();
        }
    }

    public void resumePreview() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13393, new Class[0], Void.TYPE);
        } else {
            this.adapter.resumeAll();
            this.viewPager.onSwipeEnd();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13394, new Class[0], Void.TYPE);
        } else {
            // Releases all pages held by the adapter; nothing else is cleaned up here.
            this.adapter.releaseAll();
        }
    }
}
