/*
 * Presents one recommendation card: a four-column mosaic of media, all selected at first, with
 * title, time, select-all, save, ignore and cancel controls. The constructor only stores the
 * card's fixed data and hides the card. bindPhotos fills everything in, attaches the click
 * handlers and then shows the card, so none of these handlers exist before it runs. Save publishes
 * the selected media ids as longs, ignore publishes the card id and cancel publishes a bare
 * signal.
 */
package lorriren.ui.screen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import rx.subjects.PublishSubject;

import lorriren.R;
import lorriren.activity.RecommendStreamActivity;
import lorriren.model.data.Media;
import lorriren.model.data.MediaId;
import lorriren.DateFormatter;
import lorriren.ui.BaseScreen;
import lorriren.ui.adapter.MediaSelectAdapter;
import lorriren.ui.choice.ChoiceMode;
import lorriren.ui.widget.CardView;
import lorriren.ui.widget.mosaic.MosaicView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import solid.display.DisplayUtils;
import solid.util.ScreenUtils;
import solid.util.ViewUtils;

public class RecommendStreamScreen extends BaseScreen {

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
    @Bind(R.id.ignore_btn)
    View ignoreBtn;
    @Bind(R.id.mosaic_view)
    MosaicView mosaicView;
    @Bind(R.id.title_text)
    TextView titleTextView;
    @Bind(R.id.time_text)
    TextView timeTextView;

    private final String title;
    private final String timeLabel;
    private final long time;
    private final long cardId;
    private final RecommendStreamActivity activity;
    private MediaSelectAdapter adapter;

    public PublishSubject<Void> cancelClicks = PublishSubject.create();
    public PublishSubject<List<Long>> saveClicks = PublishSubject.create();
    public PublishSubject<Long> ignoreClicks = PublishSubject.create();

    public RecommendStreamScreen(RecommendStreamActivity activity, long cardId, String title, String timeLabel, long time) {
        this.activity = activity;
        this.cardId = cardId;
        this.title = title;
        this.timeLabel = timeLabel;
        this.time = time;
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        // The card is kept invisible, not gone, until bindPhotos has filled it, so its space in
        // the layout stays reserved.
        cardView.setVisibility(View.INVISIBLE);
    }

    public void bindPhotos(final ArrayList<Media> mediaList, RequestManager itemCallback) {
        // count is the list size at bind time; the select-all logic and the row count below all
        // compare against this fixed value.
        final int count = mediaList.size();
        titleTextView.setText(title);
        if (TextUtils.isEmpty(timeLabel)) {
            // With no label, the text is built from the formatted time and the photo count; any
            // non-empty label is used as is.
            timeTextView.setText(activity.getString(R.string.suggestion_time_label, DateFormatter.formatDate(activity, time), count));
        } else {
            timeTextView.setText(timeLabel);
        }

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int mosaicWidth = DisplayUtils.getWidth(wm.getDefaultDisplay()) - ScreenUtils.dpToPx(activity, 24.0f);
        mosaicView.initGrid(4, mosaicWidth);
        adapter = new MediaSelectAdapter(activity, mosaicView.getGridInfo(), itemCallback, ChoiceMode.ChoiceOnly);
        mosaicView.setAdapter(adapter);
        adapter.setItems(mediaList);
        adapter.setSelectedItems((Collection) mediaList);

        subscribe(this.adapter.getSelectedCountChanges(), new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer selectedCount) {
                // With 8 photos, 8 selected shows the cancel-all text, and 0 selected also
                // disables save; any count in between shows select all with save enabled.
                if (selectedCount == count) {
                    selectAllBtn.setText(R.string.cancel_all_selection);
                } else {
                    selectAllBtn.setText(R.string.select_all);
                }
                saveBtn.setEnabled(selectedCount > 0);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClicks.a((Void) null);
            }
        });
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This compares against count rather than the adapter's item count, so the toggle
                // matches the list given to bindPhotos.
                if (adapter.getSelectedCount() == count) {
                    adapter.setSelectedItems((Collection) Collections.emptyList());
                } else {
                    adapter.setSelectedItems((Collection) mediaList);
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are converted to plain longs in the set's iteration order; with nothing
                // selected an empty list is sent.
                Set<MediaId> mediaIds = adapter.getSelectedIds();
                ArrayList<Long> arrayList = new ArrayList<>(mediaIds.size());
                for (MediaId mediaId : mediaIds) {
                    arrayList.add(mediaId.getId());
                }
                saveClicks.a(arrayList);
            }
        });
        ignoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card id is sent whatever the current selection is.
                ignoreClicks.a(cardId);
            }
        });
        cardView.setVisibility(View.VISIBLE);

        ViewUtils.runAfterLayout(toolbar, new ViewUtils.OnLayoutListener() {
            @Override
            public void onLayout(View view, int status, int titleBarHeight) {
                // Shrink the grid to the height its rows need when that is less than the space it has
                int rowCount = (count + 3) / 4;
                // Rows round up: 10 photos give (10 + 3) / 4 = 3 rows. With a 1000 px wide grid
                // and a 4 px divider, each cell is (1000 - 12) / 4 = 247 px, and the grid needs 3
                // * 247 + 2 * 4 = 749 px.
                int mosaicDividerSize = activity.getResources().getDimensionPixelOffset(R.dimen.mosaic_divider);
                int gridSize = (mosaicView.getWidth() - 3 * mosaicDividerSize) / 4;
                int mosaicHeight = rowCount * gridSize + (rowCount - 1) * mosaicDividerSize;
                // The grid only ever shrinks here; when the rows need at least the current height,
                // the layout params are left alone.
                if (mosaicHeight < mosaicView.getHeight()) {
                    mosaicView.getLayoutParams().height = mosaicHeight;
                    // The card switches to wrap content so it follows the smaller grid, and
                    // requestLayout applies both changes.
                    cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cardView.requestLayout();
                }
            }
        });
        // Layout of the now visible card is requested at once, while the height adjustment waits
        // for the toolbar's layout callback.
        cardView.requestLayout();
    }

}
