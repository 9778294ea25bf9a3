/*
 * Shows one suggestion, a feed of media whose id comes in the launching intent, and lets the user
 * choose which media to keep before accepting it under a name. onCreate reads the id, fetches the
 * api and sync beans, binds the views, and starts the load. The loaded feed arrives in setFeed,
 * which fills the text, builds the four-column grid adapter, and wires the select-all and save
 * buttons. It then swaps the progress view for the card and shrinks the grid when its rows need
 * less height. The load and selection-count subscriptions share one CompositeSubscription, which
 * onDestroy unsubscribes.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import lorriren.ui.GlideActivity;
import lorriren.ui.adapter.PickSuggestionAdapter;
import lorriren.ui.dialog.SetSuggestionNameDialog;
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
import solid.rx.IgnoreErrorSubscriber;
import solid.util.MeasureUtils;
import solid.util.ViewUtils;

import tc.lorriren.R;

public class SuggestionDetailActivity extends GlideActivity {
    /**
     * Used both to size the grid columns and to work out row count and height after measuring.
     */
    private static final int COL_COUNT = 4;
    @Bind(R.id.toolbar)
    View toolbar;
    @Bind(R.id.card)
    CardView cardView;
    @Bind(R.id.cancel_button)
    View cancelBtn;
    @Bind(R.id.select_all_btn)
    TextView selectAllBtn;
    @Bind(R.id.save_btn)
    View saveBtn;
    @Bind(R.id.mosaic_view)
    MosaicView mosaicView;
    @Bind(R.id.title_text)
    TextView titleTextView;
    @Bind(R.id.time_text)
    TextView timeTextView;
    @Bind(R.id.progress)
    View progressView;

    Api api;
    SyncManager syncManager;
    private CompositeSubscription subscription = new CompositeSubscription();
    PickSuggestionAdapter adapter;

    private long suggestionId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggestion_detail);

        // A missing extra reads as 0, so the activity finishes before anything is bound. The
        // return matters, because the steps below would touch views and beans that are not set up
        // yet.
        suggestionId = getIntent().getLongExtra("suggestion_id", 0L);
        if (suggestionId == 0L) {
            finish();
            return;
        }

        App app = App.getInstance();
        syncManager = (SyncManager) app.getBean("sync_spirit");
        api = (Api) app.getBean("api");

        // Must follow setContentView, since the bound ids are looked up in the content view that
        // call installs.
        ButterKnife.bind(this);

        cancelBtn.setOnClickListener(provideClickCancelAction());

        loadSuggestion();

        // The card stays hidden behind the progress view until setFeed has filled it and swaps the
        // two.
        cardView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener provideClickCancelAction() {
        return new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        };
    }

    private void loadSuggestion() {
        // Adding the subscription here lets onDestroy stop a load that has not finished before the
        // activity is gone.
        subscription.add(Presenters.loadSuggestionDetail(api, suggestionId)
            .subscribe(new IgnoreErrorSubscriber<Feed>() {
                @Override public void onNext(Feed feed) {
                    SuggestionDetailActivity.this.setFeed(feed, getRequestManager());
                }
            }));
    }

    @Override protected void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
    }

    final void setFeed(final Feed feed, RequestManager rm) {
        titleTextView.setText(feed.title);

        // With no reason text, the line instead shows the formatted creation time and the media
        // count.
        if (TextUtils.isEmpty(feed.reason)) {
            timeTextView.setText(getString(R.string.suggestion_time_label,
                DateUtils.formatFeedTime(this, feed.createdAt), feed.mediaCount));
        } else {
            timeTextView.setText(feed.reason);
        }

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Grid width is the display width less 24dp. For example, 1080px at 3x density gives 1080
        // - 72 = 1008px for four columns.
        int width = DisplayCompat.getWidth(wm.getDefaultDisplay()) - ViewUtils.dp2px(this, 24);
        mosaicView.setColCount(COL_COUNT, width);
        adapter = new PickSuggestionAdapter(this, mosaicView.getGridInfo(), rm,
            ViewMode.ChoiceOnly);
        mosaicView.setAdapter(adapter);

        adapter.setMediaList(feed.mediaList);
        // Every media item starts out selected, so saving at once keeps them all.
        adapter.setSelection(feed.mediaList);

        subscription.add(adapter.selectionCount().subscribe(new Action1<Integer>() {
            @Override public void call(Integer count) {
                // When every item is selected, the button offers to clear the selection instead.
                // Save is enabled only while at least one item is chosen.
                if (count == feed.mediaCount) {
                    selectAllBtn.setText(R.string.cancel_all_selection);
                } else {
                    selectAllBtn.setText(R.string.select_all);
                }

                saveBtn.setEnabled(count > 0);
            }
        }));

        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Toggles between all and none, using the same count comparison as the label
                // above, so label and action stay in step.
                if (adapter.getSelectionCount() == feed.mediaCount) {
                    adapter.setSelection(new ArrayList<>());
                } else {
                    adapter.setSelection(feed.mediaList);
                }
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // ids of the media left unselected
                final Set<Long> mediaIds = new HashSet<>();
                // All feed ids minus the selected ones. For example, ids {1,2,3} with {2} selected
                // leave {1,3}, which are the ids sent on.
                for (Media media : feed.mediaList) {
                    mediaIds.add(media.getKey().getMediaId());
                }
                for (MediaKey key : adapter.getSelectionKeys()) {
                    mediaIds.remove(key.getMediaId());
                }
                SetSuggestionNameDialog dialog;
                // The dialog offers the feed's stream names, and the chosen name arrives through
                // selectTargetEvent.
                dialog = new SetSuggestionNameDialog(SuggestionDetailActivity.this, feed.streamNames);
                dialog.show();
                dialog.selectTargetEvent().subscribe(new Action1<String>() {
                    @Override public void call(String name) {
                        // A progress dialog is shown for the duration of the accept call and is
                        // handed to the subscriber along with the activity.
                        ProgressDialog progressDialog = new ProgressDialog(SuggestionDetailActivity.this);
                        progressDialog.show();

                        Presenters.acceptSuggestion(
                            api, syncManager,
                            feed.suggestionId,
                            name,
                            new ArrayList<>(mediaIds)
                        ).subscribe(new ProgressDialogSubscriber<Stream>(
                            SuggestionDetailActivity.this, progressDialog) {
                            // A successful accept closes the screen.
                            @Override public void onNext(Stream stream) {
                                finish();
                            }
                        }.success(R.string.accept_stream_success));
                    }
                });
            }
        });

        // The views are now filled, so the card replaces the progress view.
        cardView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);

        // Waits for the toolbar's next measure pass so that mosaicView reports its laid-out width
        // and height.
        MeasureUtils.waitForMeasureNext(toolbar, new MeasureUtils.OnMeasuredCallback() {
            @Override public void onMeasured(View view, int width, int height) {
                // shrink the mosaic and card when the rows need less than the available height
                int rowCount = (feed.mediaCount + COL_COUNT - 1) / COL_COUNT;
                int hSpace = getResources().getDimensionPixelOffset(R.dimen.mosaic_divider);
                // With a 1008px grid and an 8px divider, cellWidth = (1008 - 24) / 4 = 246, so 3
                // rows need 3*246 + 2*8 = 754px.
                int cellWidth = (mosaicView.getWidth() - hSpace
                    * (COL_COUNT - 1)) / COL_COUNT;
                int mosaicHeight = rowCount * cellWidth + (rowCount - 1) * hSpace;
                // The height is only ever reduced. The card is switched to wrap content so it
                // follows the shorter grid.
                if (mosaicHeight < mosaicView.getHeight()) {
                    mosaicView.getLayoutParams().height = mosaicHeight;
                    cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cardView.requestLayout();

                    MeasureUtils.waitForMeasureNext(toolbar, new MeasureUtils.OnMeasuredCallback() {
                        @Override public void onMeasured(View view, int width, int height) {
                        }
                    });
                }
            }
        });

        // Asks for a layout pass after the visibility changes and the new adapter, which leads to
        // the measurement awaited above.
        cardView.requestLayout();
    }
}
