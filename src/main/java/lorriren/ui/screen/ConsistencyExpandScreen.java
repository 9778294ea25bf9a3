/*
 * Shows a set of media in a selectable three-column mosaic with select-all, save and ignore
 * buttons, and publishes the chosen items through two PublishSubjects. The mode fixed at
 * construction picks the button labels and the heading text. Modes 0 and 1 are handled; any other
 * value leaves the labels untouched and makes both buttons send nothing. The constructor must run
 * before showPhotos, since it creates the adapter that showPhotos fills. showPhotos then selects
 * every item, and each button tap hands out a copy of whatever is selected at that moment.
 */
package lorriren.ui.screen;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;

import rx.subjects.PublishSubject;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.ui.BaseScreen;
import lorriren.ui.choice.ChoiceMode;
import lorriren.ui.widget.mosaic.MosaicGridAdapter;
import lorriren.ui.widget.mosaic.MosaicView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import solid.display.DisplayUtils;
import solid.ui.widget.IconView;
import solid.util.ScreenUtils;

public class ConsistencyExpandScreen extends BaseScreen {
    @Bind(R.id.toolbar)
    RelativeLayout toolbar;
    @Bind(R.id.cancel_button)
    public IconView cancel;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.select_all_btn)
    public TextView selectAll;

    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.time_text)
    TextView timeText;
    @Bind(R.id.mosaic_view)
    MosaicView mosaicView;
    @Bind(R.id.ignore_btn)
    TextView ignoreBtn;
    @Bind(R.id.save_btn)
    public TextView saveBtn;

    public MosaicGridAdapter adapter;
    /**
     * Listeners subscribe here to receive the selected media when ignore or save is tapped; each
     * list passed is a fresh copy.
     */
    public PublishSubject<List<? extends Media>> ignoreClicks = PublishSubject.create();
    public PublishSubject<List<? extends Media>> saveClicks = PublishSubject.create();
    private final int mode;

    public ConsistencyExpandScreen(View view, RequestManager itemCallback, int mode) {
        ButterKnife.bind(this, view);

        title.setText(R.string.backup_suggestion);

        this.mode = mode;
        if (this.mode == 0) {
            saveBtn.setText(R.string.restore_to_lorriren);
            ignoreBtn.setText(R.string.delete_these_photos);
        } else if (mode == 1) {
            saveBtn.setText(R.string.keep_on_cloud);
            ignoreBtn.setText(R.string.delete_these_photos);
        }

        WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Grid width is the display width less 24 dp; for example, a 1080 px display where 24 dp
        // is 72 px gives 1008 px for the three columns.
        int mosaicWidth = DisplayUtils.getWidth(wm.getDefaultDisplay()) - ScreenUtils.dpToPx(view.getContext(), 24.0f);
        mosaicView.initGrid(3, mosaicWidth);
        // The adapter is built from mosaicView's grid info, which is read after initGrid, so
        // initGrid has to come first.
        adapter = new MosaicGridAdapter(view.getContext(), mosaicView.getGridInfo(), itemCallback, ChoiceMode.ChoiceOnly);
        mosaicView.setAdapter(adapter);

        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between selecting everything and selecting nothing
                if (adapter.getSelectedCount() == adapter.getItemCount()) {
                    // With 5 items all selected this clears the selection; with 3 of 5 selected
                    // the else branch selects all 5. The raw Collection cast sidesteps the generic
                    // parameter of setSelectedItems.
                    adapter.setSelectedItems((Collection) Collections.emptyList());
                } else {
                    adapter.setSelectedItems((Collection) adapter.getItems());
                }
            }
        });
    }

    @OnClick(R.id.ignore_btn)
    public void onIgnoreBtnClick() {
        switch (mode) {
            case 0:
                // Copying into a new ArrayList means later selection changes do not alter the list
                // already sent.
                ignoreClicks.a(new ArrayList<>(adapter.getSelectedItems()));
                break;

            case 1:
                ignoreClicks.a(new ArrayList<>(adapter.getSelectedItems()));
                break;
        }
    }

    @OnClick(R.id.save_btn)
    public void onSaveBtnClick() {
        switch (mode) {
            case 0:
                saveClicks.a(new ArrayList<Media>(adapter.getSelectedItems()));
                break;

            case 1:
                saveClicks.a(new ArrayList<Media>(adapter.getSelectedItems()));
                break;
        }
    }

    public void showPhotos(List<? extends Media> photos) {
        if (mode == 0) {
            Context context = titleText.getContext();
            // The count shown is the size of the list passed in, before the user deselects
            // anything.
            titleText.setText(context.getString(R.string.found_deleted_photos_in_cloud, photos.size()));
        } else if (mode == 1) {
            Context context = titleText.getContext();
            titleText.setText(context.getString(R.string.found_deleted_photos_in_local, photos.size()));
        }

        adapter.setItems(photos);
        adapter.setSelectedItems((Collection) photos);
    }
}
