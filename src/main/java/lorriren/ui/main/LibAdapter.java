/*
 * A mosaic grid adapter whose header row is a status strip with three variants: a function prompt,
 * a backup state line, or an upload progress line. The header's data lives in one LibHead. The
 * set, add and remove methods change it and then refresh position 0. onBindHeaderViewHolder passes
 * it to SettingStateViewHolder.bind, along with the media count, the click subject and the height
 * mode. Clicks on the strip come out as FUNCTION_* codes through clickTitleFunctionEvent. Upload
 * events go to the visible media cells and the header's progress views, and the scroll-back
 * methods move the list by one strip height to hide a header that is fully visible.
 */
package lorriren.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.model.media.MediaLoader;
import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicAdapter.MosaicMediaViewHolder;
import lorriren.ui.widget.mosaic.MosaicConfig;

import java.util.TreeMap;

import rx.subjects.PublishSubject;

import solid.util.ViewUtils;

import tc.lorriren.R;

public class LibAdapter extends MosaicAdapter implements RecyclerViewFastScroller.BubbleTextGetter {

    /**
     * Carries the FUNCTION_* code of whichever strip part was clicked; a PublishSubject delivers
     * only to observers subscribed at the time.
     */
    public PublishSubject<Integer> clickTitleFunctionEvent = PublishSubject.create();

    /**
     * The only header model; the mutators notify item 0, so the header is assumed to sit at
     * adapter position 0.
     */
    private final LibHead libHead = new LibHead();
    /**
     * Volatile because the delayed animation callback reads it later; a newer call that passes
     * false stops a pending scroll-back from acting.
     */
    volatile boolean needScrollBack = false;
    /**
     * Selects between the small and normal strip height dimens, both for the header's height and
     * for the scroll-back distance.
     */
    private boolean inSmallStateMode = false;

    public LibAdapter(Context context, MosaicConfig config, RequestManager requestManager) {
        super(context, config, requestManager, true, ViewMode.ViewChoice);
    }

    /**
     * state 0 means no state to show; count is formatted into the state and upload texts.
     */
    static class LibHead {
        public int state = 0;
        public int count = 0;
        /**
         * Sorted by function code, so the lowest code wins: with FUNCTION_OPEN_CLEAR (0x0203) and
         * FUNCTION_OPEN_SYNC (0x0201) both present, the sync prompt is shown.
         */
        public TreeMap<Integer, String> functions = new TreeMap<>();


        /**
         * Adding a type that is already present replaces its text.
         */
        public void addFunction(int type, String text) {
            functions.put(type, text);
        }

        public void removeFunction(int type) {
            if (functions.containsKey(type)) {
                functions.remove(type);
            }
        }

        /**
         * Returns the lowest-coded function with its text, or null when none are pending, which
         * bind treats as code 0.
         */
        public Pair<Integer, String> getShowFunction() {
            return functions.size() > 0 && functions.firstKey() != null ?
                    new Pair<Integer, String>(functions.firstKey(), functions.get(functions.firstKey())) : null;
        }
    }

    /**
     * Holds the header strip's views and fills them from a LibHead; one instance per header
     * created by the adapter.
     */
    static class SettingStateViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.item_lib_layout) RelativeLayout itemLibLayout;
        @Bind(R.id.state_layout) LinearLayout stateLayout;
        @Bind(R.id.function_layout) LinearLayout functionLayout;

        @Bind(R.id.state_left_icon) ImageView stateLeftIcon;
        @Bind(R.id.state_content) TextView stateContent;
        @Bind(R.id.state_progress_bar) View stateProgressBar;

        @Bind(R.id.function_content) TextView functionContent;
        @Bind(R.id.function_right_icon) ImageView functionRightIcon;

        @Bind(R.id.state_sync_layout) LinearLayout syncLayout;
        @Bind(R.id.state_sync_content) TextView syncContent;
        @Bind(R.id.state_sync_icon) MediaView syncImage;
        @Bind(R.id.state_sync_progressbar) ProgressBar syncProgressBar;

        /**
         * State codes live in the 0x0100 range and function codes in the 0x0200 range; bind
         * compares them only by equality.
         */
        static final int STATE = 0x0100;
        static final int STATE_WAITFORWIFI = STATE+1;
        static final int STATE_UPLOADING = STATE+2;
        static final int STATE_UPLOADED = STATE+4;
        static final int STATE_WAITFORNET = STATE+5;

        static final int FUNCTION = 0x0200;
        static final int FUNCTION_OPEN_SYNC = FUNCTION+1;
        static final int FUNCTION_OPEN_NEW_PATH = FUNCTION+2;
        static final int FUNCTION_OPEN_CLEAR = FUNCTION+3;
        /**
         * Emitted when the state strip is clicked; bind has no function-strip branch for it.
         */
        static final int FUNCTION_OPEN_BACKUP_DIR = FUNCTION+4;
        private Context context;
        /**
         * Created once per holder; it runs 0 to 95 over 1200 ms, so the simulated progress never
         * reaches full.
         */
        private ValueAnimator anim;

        public SettingStateViewHolder(Context context, ViewGroup parent) {
            super(parent, R.layout.item_lib_header_state);

            // Must run before the animator and bind use the fields.
            ButterKnife.bind(this, itemView);

            this.context = context;

            anim = ValueAnimator
                    .ofInt(0, 95).setDuration(1200);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    // invalidate asks for a redraw after each progress step.
                    syncProgressBar.setProgress(value);
                    syncProgressBar.invalidate();
                }
            });
        }

        public void startFakeProgressAnimator() {
            anim.start();
        }

        /**
         * Loads the thumbnail of the media being uploaded into the sync strip's image view at the
         * given size.
         */
        public void setUploadingImage(MediaLoader mediaLoader, RequestManager requestManager, Media media, int size) {
            mediaLoader.loadMediaThumb(requestManager, media, syncImage, size);
        }

        /**
         * Runs in four steps: set the height for the mode, choose which strip is visible, fill the
         * state texts from state.state, then fill the function strip from the chosen code.
         */
        public void bind(LibHead state, final int uploadedCount, final PublishSubject<Integer> event, boolean inSmallStateMode) {

            // The LayoutParams read from itemLibLayout get their height replaced and are then
            // applied to itemView. This runs on every bind, so it also undoes the zero height set
            // for a hidden header.
            if (inSmallStateMode) {
                ViewGroup.LayoutParams layoutParams = itemLibLayout.getLayoutParams();
                layoutParams.height = (int) context.getResources().getDimension(R.dimen.state_strip_height_small);
                itemView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = itemLibLayout.getLayoutParams();
                layoutParams.height = (int) context.getResources().getDimension(R.dimen.state_strip_height);
                itemView.setLayoutParams(layoutParams);
            }

            // With no pending function, show_function stays 0 and content stays empty.
            Pair<Integer, String> function = state.getShowFunction();
            int show_function = 0;
            String content = "";
            if (function != null) {
                show_function = function.first;
            }
            if (function != null) {
                content = function.second;
            }

            // A pending function takes priority over any state. For example, state STATE_UPLOADING
            // plus FUNCTION_OPEN_SYNC shows only the function strip.
            if (show_function != 0) {
                itemView.setVisibility(View.VISIBLE);
                stateLayout.setVisibility(View.GONE);
                syncLayout.setVisibility(View.GONE);
                functionLayout.setVisibility(View.VISIBLE);
            } else if (state.state != 0) {
                itemView.setVisibility(View.VISIBLE);
                // Uploading uses the sync strip with its own progress bar; every other non-zero
                // state uses the plain state strip.
                if(state.state == STATE_UPLOADING){
                    stateLayout.setVisibility(View.GONE);
                    syncLayout.setVisibility(View.VISIBLE);
                }else{
                    stateLayout.setVisibility(View.VISIBLE);
                    syncLayout.setVisibility(View.GONE);
                }
                functionLayout.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.GONE);
                // Zero height keeps the hidden header from taking space in the grid.
                ViewGroup.LayoutParams goneParams = itemView.getLayoutParams();
                goneParams.height = 0;
                itemView.setLayoutParams(goneParams);
            }

            // The state views are filled even when the function strip is the one visible, so they
            // are ready whenever visibility switches.
            if (state.state == STATE_UPLOADED) {
                // uploadedCount is the adapter's mediaCount; zero leaves a blank strip with no
                // icon or text.
                if (uploadedCount == 0) {
                    stateLayout.setBackgroundResource(R.drawable.bg_status_bar);
                    stateProgressBar.setVisibility(View.GONE);
                    stateLeftIcon.setVisibility(View.GONE);
                    stateContent.setText("");
                }else{
                    stateLayout.setBackgroundResource(R.drawable.bg_status_bar);
                    stateProgressBar.setVisibility(View.GONE);
                    stateLeftIcon.setVisibility(View.VISIBLE);
                    stateLeftIcon.setImageResource(R.drawable.backup_completed);
                    stateContent.setTextColor(context.getResources().getColor(R.color.font2));
                    // For example, a mediaCount of 12 is passed as the format argument of
                    // lib_title_uploaded.
                    stateContent.setText(context.getString(R.string.lib_title_uploaded, uploadedCount));
                }
            } else if (state.state == STATE_UPLOADING) {
                stateLayout.setBackgroundResource(R.drawable.bg_status_bar);

                // Only the text is set here; updateMediaSyncState drives the progress bar and
                // thumbnail.
                syncContent.setText(String.format(context.getText(R.string.lib_title_uploading).toString(), state.count));

            } else if (state.state == STATE_WAITFORWIFI) {
                stateLayout.setBackgroundColor(context.getResources().getColor(R.color.lib_title_state_1));
                stateProgressBar.setVisibility(View.GONE);
                stateLeftIcon.setVisibility(View.VISIBLE);
                stateLeftIcon.setImageResource(R.drawable.backup_wait);
                stateContent.setTextColor(context.getResources().getColor(R.color.font2));
                // The count is turned into a string before formatting.
                stateContent.setText(String.format(context.getText(R.string.lib_title_wait_for_wifi).toString(), state.count + ""));
            } else if (state.state == STATE_WAITFORNET) {
                stateLayout.setBackgroundResource(R.drawable.bg_status_bar);
                stateProgressBar.setVisibility(View.GONE);
                stateLeftIcon.setVisibility(View.VISIBLE);
                stateLeftIcon.setImageResource(R.drawable.backup_wait);
                stateContent.setTextColor(context.getResources().getColor(R.color.font2));
                stateContent.setText(String.format(context.getText(R.string.lib_title_wait_for_net).toString(), state.count + ""));
            }

            // Replaced on every bind; a state strip click always emits FUNCTION_OPEN_BACKUP_DIR,
            // whatever the state.
            stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.onNext(FUNCTION_OPEN_BACKUP_DIR);
                }
            });

            // Each known code sets the background, text, icon and click code. Any other code
            // leaves the function strip as it was last bound.
            if (show_function == FUNCTION_OPEN_SYNC) {
                functionRightIcon.setImageResource(R.drawable.backup_uncloud);
                functionLayout.setBackgroundResource(R.drawable.bg_status_bar_orange);
                functionContent.setTextColor(context.getResources().getColor(R.color.font6));
                functionContent.setText(context.getText(R.string.lib_title_open_sync).toString());
                functionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        event.onNext(FUNCTION_OPEN_SYNC);
                    }
                });
            } else if(show_function == FUNCTION_OPEN_NEW_PATH){
                functionLayout.setBackgroundResource(R.drawable.bg_status_bar);
                functionContent.setTextColor(context.getResources().getColor(R.color.font2));
                functionContent.setText(String.format(context.getText(R.string.lib_title_dir).toString(), "" + content));
                // The settings icon is tinted with color2_normal rather than shown in its own
                // colors.
                functionRightIcon.setImageDrawable(ViewUtils.getTintDrawable(context, context.getResources().getColor(R.color.color2_normal), R.drawable.backup_setting));
                functionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        event.onNext(FUNCTION_OPEN_NEW_PATH);
                    }
                });
            } else if(show_function == FUNCTION_OPEN_CLEAR){
                functionLayout.setBackgroundResource(R.drawable.bg_status_bar);
                functionContent.setTextColor(context.getResources().getColor(R.color.font2));
                functionContent.setText(String.format(context.getText(R.string.clean_prompt).toString(), "" + content));
                functionRightIcon.setImageDrawable(ViewUtils.getTintDrawable(context, context.getResources().getColor(R.color.color2_normal), R.drawable.right_white_arrow));
                functionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        event.onNext(FUNCTION_OPEN_CLEAR);
                    }
                });
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Uses the context field inherited from MosaicAdapter.
        return new SettingStateViewHolder(context, parent);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // Only a SettingStateViewHolder is bound; any other holder at the header position is left
        // as is.
        if (holder instanceof SettingStateViewHolder) {
            ((SettingStateViewHolder) holder).bind(libHead, mediaCount, clickTitleFunctionEvent, inSmallStateMode);
        }
    }

    /**
     * Replaces both the state and the count, refreshes the header, and returns this so calls can
     * be chained.
     */
    public LibAdapter setHeadState(int state, int count) {
        libHead.count = count;
        libHead.state = state;
        notifyItemChanged(0);
        return this;
    }

    public LibAdapter addHeadFunction(int type, String text) {
        libHead.addFunction(type, text);
        notifyItemChanged(0);
        return this;
    }

    public LibAdapter removeHeadFunction(int type) {
        libHead.removeFunction(type);
        notifyItemChanged(0);
        return this;
    }

    /**
     * Returns the live model; changing it directly skips the header refresh that the setters do.
     */
    public LibHead getHeadState() {
        return libHead;
    }

    /**
     * Uses a view animation with a 2000 ms start delay on the RecyclerView only as a timer. When
     * it ends, the method checks again that the caller is running and that needScrollBack is still
     * true. Then, if item 0 is fully visible, it smooth-scrolls down by one strip height to hide
     * the header.
     */
    public LibAdapter titleSmoothScrollBack(final boolean needScrollBack, final RecyclerView view, final IsRunningInterface iri) {
        this.needScrollBack = needScrollBack;
        if (iri != null && iri.isRun() && this.needScrollBack) {
            final View animtim = view;
            animtim.animate().setStartDelay(2000).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Checked again because either condition can change during the
                            // two-second delay.
                            if (iri.isRun() && LibAdapter.this.needScrollBack) {
                                if (view.getLayoutManager() instanceof GridLayoutManager
                                        && ((GridLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                                    // Scrolls by the strip height of the current mode.
                                    view.smoothScrollBy(0, context.getResources().getDimensionPixelOffset(inSmallStateMode ? R.dimen.state_strip_height_small : R.dimen.state_strip_height));
                                }
                            }
                        }
                    }).start();
        }
        return this;
    }

    /**
     * Does the same scroll at once and without animation, and only when the header is fully
     * visible in a GridLayoutManager.
     */
    public LibAdapter titleScrollBack(final RecyclerView view) {
        if (view.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
            view.scrollBy(0, context.getResources().getDimensionPixelOffset(inSmallStateMode ? R.dimen.state_strip_height_small : R.dimen.state_strip_height));

        }
        return this;
    }


    /**
     * Lets the caller report whether it is still active when the delayed scroll fires.
     */
    public interface IsRunningInterface {
        boolean isRun();
    }

    /**
     * notifyDataSetChanged rebinds every row, so the header picks up its new height.
     */
    public void setLibHeadHeight(boolean inSmallStateMode) {
        this.inSmallStateMode = inSmallStateMode;
        notifyDataSetChanged();
    }


    private boolean isSyncEnabled;
    /**
     * Shown as uploadedCount in the header; setMediaCount does not refresh, so a new value appears
     * at the next header bind.
     */
    private int mediaCount;

    /**
     * Walks only the attached child views, in child order. The first media cell whose localId
     * matches ends the whole method, so the header is updated only when it comes earlier in child
     * order or nothing matches.
     */
    public void updateMediaSyncState(LocalMediaUploadEvent event, RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof MosaicMediaViewHolder) {
                MosaicMediaViewHolder mediaViewHolder = (MosaicMediaViewHolder) holder;
                if (mediaViewHolder.media instanceof LocalMedia) {
                    LocalMedia localMedia = (LocalMedia) mediaViewHolder.media;
                    if (localMedia.localId == event.localMedia.localId) {
                        // With a cloud result, the holder and the adapter's data both switch from
                        // the local item to the cloud item before the cell's state is drawn.
                        if (event.cloudMedia != null) {
                            mediaViewHolder.media = event.cloudMedia;
                            replaceLocalMediaWithCloudMedia(localMedia.localId, event.cloudMedia);
                            updateLocalMediaSyncState(mediaViewHolder, event.curState, event.progress);
                            return;
                        }
                        updateLocalMediaSyncState(mediaViewHolder, event.curState, event.progress);
                        return;
                    }
                }
            }

            if (holder instanceof SettingStateViewHolder) {
                SettingStateViewHolder viewHolder = (SettingStateViewHolder) holder;
                // Videos show the event's real progress, but only while the sync strip is visible.
                // Other media start the simulated animation and load the thumbnail whatever the
                // strip's visibility.
                if(event.localMedia.isVideo()){
                    if(viewHolder.syncLayout.getVisibility() == View.VISIBLE) {
                        viewHolder.syncProgressBar.setProgress(event.progress);
                        viewHolder.setUploadingImage(getMediaLoader(),getRequestManager(),event.localMedia, getColWidth());
                    }
                }else{
                    viewHolder.startFakeProgressAnimator();
                    viewHolder.setUploadingImage(getMediaLoader(),getRequestManager(),event.localMedia, getColWidth());
                }
            }
        }
    }

    public void setSyncEnabled(boolean isSyncEnabled) {
        this.isSyncEnabled = isSyncEnabled;
    }

    /**
     * Only stores the count; call a header refresh to make it visible.
     */
    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    // sync setting strip
    static class SyncSettingViewHolder extends AbsLayoutIdRecyclerViewHolder {

        /**
         * Shown when sync is disabled and hidden when it is enabled; see setEnabled.
         */
        @Bind(R.id.sync_setting_layout) View syncSettingLayout;

        public SyncSettingViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_lib_sync_setting);
            ButterKnife.bind(this, this.itemView);
        }

        /**
         * The mapping is inverted: passing true hides the strip and passing false shows it.
         */
        public void setEnabled(boolean isSyncEnabled) {
            if (isSyncEnabled) {
                syncSettingLayout.setVisibility(View.GONE);
            } else {
                syncSettingLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
