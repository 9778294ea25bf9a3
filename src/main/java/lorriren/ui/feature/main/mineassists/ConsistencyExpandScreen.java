/*
 * Holds the views of the review screen and turns clicks into events for its activity. The
 * constructor binds the views, sets the button labels by mode and builds a grid adapter that only
 * allows selection; setMedia fills it with one section. Select-all toggles the whole selection
 * inside the screen, while the save and ignore buttons push a copy of the current selection into
 * saveSubject and ignoreSubject for the activity to handle.
 */
package lorriren.ui.feature.main.mineassists;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.IconView;
import lorriren.model.data.Media;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.MosaicMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.mosaic.MosaicDelegate;

import java.util.ArrayList;
import java.util.List;

public class ConsistencyExpandScreen extends BaseScreen {

    @BindView(R.id.cancel_button)
    public IconView cancel;
    @BindView(R.id.select_all_btn)
    public TextView selectAll;
    @BindView(R.id.save_btn)
    public TextView saveBtn;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.mosaic_view)
    MosaicView mosaicView;
    @BindView(R.id.ignore_btn)
    TextView ignoreBtn;

    /**
     * These subjects emit only on clicks, so a subscriber sees just the clicks made after it
     * subscribed.
     */
    public PublishSubject<List<Media>> ignoreSubject = PublishSubject.create();
    public PublishSubject<List<Media>> saveSubject = PublishSubject.create();

    /**
     * Public so the activity can read the selection-count stream and the media list.
     */
    public MosaicAdapter mosaicAdapter;

    /**
     * Same value as the activity's type; it picks the labels, the title text and which click
     * branch runs.
     */
    private final int mode;

    public ConsistencyExpandScreen(View mainView, int mode) {
        // Binding comes first, because every following line uses the bound views.
        ButterKnife.bind(this, mainView);
        title.setText(R.string.recommendations_nav_backupRecommendations);
        this.mode = mode;
        // In both modes the ignore button gets the same label; only the save button's label
        // differs.
        if (this.mode == ConsistencyExpandActivity.TYPE_CLOUD) {
            saveBtn.setText(R.string.recommendations_card_recoverCloudMedia_primaryButton);
            ignoreBtn.setText(R.string.recommendations_card_removeCloudMedia_primaryButton);
        } else if (mode == ConsistencyExpandActivity.TYPE_LOCAL) {
            saveBtn.setText(R.string.recommendations_card_removeCloudMedia_secondaryButton);
            ignoreBtn.setText(R.string.recommendations_card_removeCloudMedia_primaryButton);
        }

        // ChoiceOnly mode and a grid layout are set here; the header is hidden once the adapter is
        // attached.
        mosaicAdapter = new MosaicConfig.MosaicAdapterBuilder(mosaicView)
                .setDelegate(new MosaicDelegate())
                .setMode(MosaicMode.ChoiceOnly)
                .setLayout(MosaicLayout.GRID)
                .build();

        mosaicView.setAdapter(mosaicAdapter);
        mosaicAdapter.setHeaderVisible(false);

        selectAll.setOnClickListener(this::onSelectAllClick);

    }

    /**
     * Toggles the selection. When every item is selected, for example 4 of 4, it clears the
     * selection; otherwise, such as 2 of 4, it selects all. With no media, 0 equals 0, so it
     * clears.
     */
    final void onSelectAllClick(View v) {
        if (mosaicAdapter.getSelectedCount() == mosaicAdapter.getMediaList().size()) {
            mosaicAdapter.clearSelection();
        } else {
            mosaicAdapter.selectAll();
        }
    }

    @OnClick(R.id.ignore_btn)
    public void onIgnoreBtnClick() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12343, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12343, new Class[0], Void.TYPE);
            return;
        }
        switch (mode) {
            case ConsistencyExpandActivity.TYPE_CLOUD:
                // A new list is emitted, so later selection changes in the adapter do not alter
                // the list the activity works on; a mode other than the two constants emits
                // nothing.
                ignoreSubject.onNext(new ArrayList<>(mosaicAdapter.getSelectedMedia()));
                break;
            case ConsistencyExpandActivity.TYPE_LOCAL:
                ignoreSubject.onNext(new ArrayList<>(mosaicAdapter.getSelectedMedia()));
                break;
        }
    }

    @OnClick(R.id.save_btn)
    public void onSaveBtnClick() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12344, new Class[0], Void.TYPE);
            return;
        }
        switch (mode) {
            case ConsistencyExpandActivity.TYPE_CLOUD:
                saveSubject.onNext(new ArrayList<>(mosaicAdapter.getSelectedMedia()));
                break;
            case ConsistencyExpandActivity.TYPE_LOCAL:
                saveSubject.onNext(new ArrayList<>(mosaicAdapter.getSelectedMedia()));
                break;
        }
    }

    public void setMedia(List<? extends Media> medias) {
        if (PatchProxy.isSupport(new Object[]{medias}, this, patchRedirect, false, 12345, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{medias}, this, patchRedirect, false, 12345, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (mode == ConsistencyExpandActivity.TYPE_CLOUD) {
            // The count in the title is the size of the list passed in; for example, 12 media put
            // 12 into the string's placeholder.
            titleText.setText(titleText.getContext().getString(R.string.recommendations_card_deleteSyncedMedia_title, medias.size()));
        } else if (mode == ConsistencyExpandActivity.TYPE_LOCAL) {
            titleText.setText(titleText.getContext().getString(R.string.recommendations_card_deleteMediaDeletedInOtherApp_title, medias.size()));
        }
        List<MosaicSection> sections = new ArrayList<>();
        // All media go into one section, which is passed as the whole section list.
        sections.add(new MosaicSection(256, medias, null));
        mosaicView.setSectionList(sections);
    }

    public static ChangeQuickRedirect patchRedirect;
}
