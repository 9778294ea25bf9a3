/*
 * Shows a suggested feed as a full-screen dialog whose card grows out of, and shrinks back into,
 * the screen rectangle it was opened from. setFeed must be called before show, because show and
 * the animations read the feed and that rectangle; setFeed fills the title and subtitle, builds a
 * four-column mosaic with every item selected, and wires the select-all, ignore and save buttons.
 * show waits for layout, shrinks the mosaic to its content when the media fit, then runs the open
 * animation. Ignore calls the API directly, while save first asks for a target name in a second
 * dialog and sends the unselected media ids as rejected. Each success notifies the OnSaveListener
 * and runs the dismiss animation, which ends the subscriptions and closes the dialog.
 */
package lorriren.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.model.api.Api;
import lorriren.model.data.Feed;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Stream;
import lorriren.presenters.Presenters;
import lorriren.service.SyncManager;
import lorriren.ui.adapter.PickSuggestionAdapter;
import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.CardView;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.util.DateUtils;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import solid.compat.DisplayCompat;
import solid.util.MeasureUtils;
import solid.util.ViewUtils;

import tc.lorriren.R;

public class ExpandSuggestionDialog extends Dialog {
    /**
     * Number of mosaic columns, used both for the grid width in setFeed and for the row count
     * computed in show.
     */
    private static final int COL_COUNT = 4;

    @Bind(R.id.toolbar)
    View toolbar;
    @Bind(R.id.bg_layout)
    View bgLayout;
    @Bind(R.id.card)
    CardView cardView;
    @Bind(R.id.cancel_button)
    View cancelBtn;
    @Bind(R.id.select_all_btn)
    TextView selectAllBtn;
    @Bind(R.id.save_btn)
    View saveBtn;
    @Bind(R.id.ignore_btn)
    View ignoreBtn;
    @Bind(R.id.mosaic_view)
    MosaicView mosaicView;
    @Bind(R.id.title_text)
    TextView titleTextView;
    @Bind(R.id.time_text)
    TextView timeTextView;

    /**
     * True while an open or dismiss animation runs; onBackPressed ignores the back key during that
     * time.
     */
    boolean animating;
    /**
     * Holds the selection-count subscription made in setFeed; it is unsubscribed when the dismiss
     * animation ends.
     */
    CompositeSubscription subscription = new CompositeSubscription();

    Activity activity;
    SyncManager syncManager;
    Api api;
    Feed feed;
    PickSuggestionAdapter adapter;
    /**
     * Screen rectangle of the card the dialog expands from; both animations move and resize the
     * card between this rectangle and the card's own laid-out bounds.
     */
    private Rect cardRectOnScreen;
    private OnSaveListener saveListener;

    public ExpandSuggestionDialog(Activity context) {
        super(context, R.style.DialogTheme_Translucent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_expand_suggestion);
        // -1 is MATCH_PARENT for width and height, so the translucent window covers the whole
        // screen.
        getWindow().setLayout(-1, -1);
        this.activity = context;


        // Dependencies are looked up by name from the application instance and cast; the sync
        // manager is only used when accepting a suggestion.
        syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
        api = (Api) App.getInstance().getBean("api");

        // Binding has to follow setContentView, because the generated binder looks up each
        // required view in the inflated layout.
        ButterKnife.bind(this);
        cancelBtn.setOnClickListener(provideClickCancelAction());

    }

    public void setFeed(Feed feed, RequestManager requestManager, Rect cardRectOnScreen, OnSaveListener saveListener) {
        this.cardRectOnScreen = cardRectOnScreen;
        this.saveListener = saveListener;
        this.feed = feed;

        titleTextView.setText(feed.title);
        // Without a reason, the subtitle shows the formatted creation time and the media count
        // through a format string; otherwise the reason text replaces it.
        if (TextUtils.isEmpty(feed.reason)) {
            timeTextView.setText(getContext().getString(R.string.suggestion_time_label,
                    DateUtils.formatFeedTime(getContext(), feed.createdAt), feed.mediaCount));
        } else {
            timeTextView.setText(feed.reason);
        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The width handed to the mosaic is the display width less 24dp, computed from the display
        // rather than from a measured view.
        int w = DisplayCompat.getWidth(wm.getDefaultDisplay()) - ViewUtils.dp2px(getContext(), 24);
        mosaicView.setColCount(COL_COUNT, w);
        adapter = new PickSuggestionAdapter(activity, mosaicView.getGridInfo(), requestManager, ViewMode.ChoiceOnly);
        mosaicView.setAdapter(adapter);
        adapter.setMediaList(feed.mediaList);
        // Every media item starts selected, so saving without changes sends an empty rejected
        // list.
        adapter.setSelection(feed.mediaList);

        subscription.add(adapter.selectionCount().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // The label switches to cancel-all only when the count equals feed.mediaCount;
                // save stays enabled while at least one item is selected.
                if (integer == feed.mediaCount) {
                    selectAllBtn.setText(R.string.cancel_all_selection);
                } else {
                    selectAllBtn.setText(R.string.select_all);
                }
                saveBtn.setEnabled(integer > 0);
            }
        }));

        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the selection: when everything is selected it sets an empty list,
                // otherwise all of feed.mediaList, and the selection-count subscriber then updates
                // the label and the save button.
                if (adapter.getSelectionCount() == feed.mediaCount) {
                    adapter.setSelection(new ArrayList<Media>());
                } else {
                    adapter.setSelection(feed.mediaList);
                }
            }
        });
        ignoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the request and handed to the subscriber; on
                // success the listener hears of the ignore before the dismiss animation starts.
                final ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.show();
                Presenters.ignoreSuggestion(api, feed.suggestionId)
                        .subscribe(new ProgressDialogSubscriber<Void>(activity, progressDialog) {
                            @Override
                            public void onNext(Void aVoid) {
                                if (saveListener != null) {
                                    saveListener.onIgnoreSuccess(feed);
                                }
                                animateDismiss();
                            }
                        }.success(R.string.suggestion_ignored));
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejected ids are all feed media ids minus the selected ones: with media 1, 2, 3
                // and 4 and items 2 and 4 selected, ids 1 and 3 are sent. The set keeps a repeated
                // id from being sent twice.
                Set<Long> rejectedMediaIds = new HashSet<>();

                for (Media media : feed.mediaList) {
                    rejectedMediaIds.add(media.getKey().getMediaId());
                }

                for (MediaKey key : adapter.getSelectionKeys()) {
                    rejectedMediaIds.remove(key.getMediaId());
                }

                // The accept request only starts once the name dialog emits a target; the rejected
                // ids are copied into a list for the call.
                final SetSuggestionNameDialog dialog = new SetSuggestionNameDialog(getContext(), feed.streamNames);
                dialog.show();
                dialog.selectTargetEvent().subscribe(new Action1<String>() {
                    @Override
                    public void call(String target) {
                        final ProgressDialog progressDialog = new ProgressDialog(activity);
                        progressDialog.show();
                        Presenters.acceptSuggestion(api, syncManager, feed.suggestionId, target, new ArrayList<>(rejectedMediaIds))
                                .subscribe(new ProgressDialogSubscriber<Stream>(activity, progressDialog) {
                                    @Override
                                    public void onNext(Stream stream) {
                                        if (saveListener != null) {
                                            saveListener.onSaveSuccess(feed);
                                        }
                                        animateDismiss();
                                    }
                                }.success(R.string.accept_stream_success));
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during an animation, so a second dismiss cannot start over a running
        // one.
        if (!animating) {
            animateDismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The open animation needs laid-out sizes and screen positions, so all of this waits until
        // the toolbar has been measured.
        MeasureUtils.waitForMeasure(toolbar, new MeasureUtils.OnMeasuredCallback() {
            @Override
            public void onMeasured(View view, int width, int height) {
                /*
                if (mosaic view if not full)
                    get mosaic measured height
                    set mosaic fixed height
                    set card view wrap content
                    wait for card measured next time
                        start open animator
                else
                    start open animator
                */
                int rowCount = (feed.mediaCount + COL_COUNT - 1) / COL_COUNT;
                int horizontalSpacing = getContext().getResources().getDimensionPixelOffset(R.dimen.mosaic_divider);
                int imageWidth = (mosaicView.getWidth() - (COL_COUNT - 1) * horizontalSpacing) / COL_COUNT;
                // Content height of the grid: ceil(mediaCount / 4) rows of square cells plus a
                // divider between rows. For example 6 items give 2 rows; with a 1000px mosaic and
                // an 8px divider each cell is (1000 - 24) / 4 = 244px, so the height is 2 * 244 +
                // 8 = 496px.
                int measuredHeight = rowCount * imageWidth + horizontalSpacing * (rowCount - 1);
                // When the grid is shorter than the mosaic's current height, the mosaic is fixed
                // to that height and the card wraps it, and the animation waits for the next
                // measure so it reads the card's new height.
                if (measuredHeight < mosaicView.getHeight()) {
                    mosaicView.getLayoutParams().height = measuredHeight;
                    cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cardView.requestLayout();
                    MeasureUtils.waitForMeasureNext(toolbar, new MeasureUtils.OnMeasuredCallback() {
                        @Override
                        public void onMeasured(View view, int width, int height) {
                            animateOpen();
                        }
                    });
                } else {
                    animateOpen();
                }
            }
        });

    }

    private View.OnClickListener provideClickCancelAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateDismiss();
            }
        };
    }

    void animateOpen() {
        int[] cardLocation = new int[2];
        cardView.getLocationOnScreen(cardLocation);
        // deltaY is the distance from the card's laid-out position to the source rectangle; the
        // card starts shifted by it and slides to 0, while its showHeight property grows from the
        // source height to the card's own height.
        int deltaY = cardRectOnScreen.top - cardLocation[1];
        animating = true;
        int showHeight = cardRectOnScreen.height();
        int hideHeight = cardView.getHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "alpha", 0, 1),
                ObjectAnimator.ofFloat(bgLayout, "alpha", 0, 1),
                ObjectAnimator.ofFloat(cardView, "translationY", deltaY, 0),
                ObjectAnimator.ofInt(cardView, "showHeight", showHeight, hideHeight)
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        animatorSet.start();
    }

    void animateDismiss() {
        int[] cardLocation = new int[2];
        cardView.getLocationOnScreen(cardLocation);
        // Mirrors animateOpen: the card slides back to the source rectangle and its showHeight
        // shrinks to that rectangle's height while the toolbar and background fade out.
        int deltaY = cardRectOnScreen.top - cardLocation[1];
        animating = true;
        int showHeight = cardView.getHeight();
        int hideHeight = cardRectOnScreen.height();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "alpha", 1, 0),
                ObjectAnimator.ofFloat(bgLayout, "alpha", 1, 0),
                ObjectAnimator.ofFloat(cardView, "translationY", 0, deltaY),
                ObjectAnimator.ofInt(cardView, "showHeight", showHeight, hideHeight)
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                // Subscriptions are dropped and the dialog dismissed only after the animation
                // ends, so the dialog stays visible for the whole exit.
                subscription.unsubscribe();
                dismiss();
            }
        });
        animatorSet.start();
    }

    /**
     * Callbacks to the opener after the ignore or accept request succeeds, each given the feed;
     * they run before the dismiss animation and only when a listener was set.
     */
    public interface OnSaveListener {
        void onIgnoreSuccess(Feed feed);

        void onSaveSuccess(Feed feed);
    }
}
