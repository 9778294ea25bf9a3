/*
 * Drives a three-column tag grid, an empty-state panel and a recognition-progress banner over
 * views bound by ButterKnife. The constructor binds the views, sizes the columns from the screen
 * width and attaches the adapter. showMedia hands tags to the adapter and hides the empty panel,
 * while showEmptyState hides the banner and fills the empty panel. The shared contentLoaded flag
 * links them: showRecognizeState updates the banner only after showMedia has cleared the flag, and
 * until showEmptyState sets it again.
 */
package lorriren.guest.screen;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.guest.adapter.GuestTagGridAdapter;
import lorriren.model.data.CVState;
import lorriren.model.data.LibState;
import lorriren.model.data.TagEntry;
import lorriren.ui.BaseScreen;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.StateIndicator;
import lorriren.ui.widget.mosaic.MosaicView;

import java.util.List;

public class GuestTagGridScreen extends BaseScreen {
    @Bind(R.id.mosaic_view)
    MosaicView mosaicView;
    @Bind(R.id.empty)
    EmptyView emptyView;
    @Bind(R.id.state_content)
    StateIndicator stateIndicator;
    public GuestTagGridAdapter adapter;
    /**
     * Starts true, so showRecognizeState ignores progress until showMedia has been called at least
     * once.
     */
    private boolean contentLoaded = true;
    private Activity activity;
    /**
     * Only the value 2 is tested, and only to pick the location prompt in showEmptyState.
     */
    private int mode;

    public GuestTagGridScreen(Activity activity, View view, RequestManager itemCallback, int mode) {
        // Binding must come first, because the next lines use mosaicView.
        ButterKnife.bind(this, view);
        this.activity = activity;
        this.mode = mode;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Each column is a third of the screen in whole pixels, e.g. 1080 px gives 360 px and 1081
        // px also gives 360 px.
        mosaicView.setColCount(3, screenWidth / 3);
        // The grid info is read only after setColCount has configured the columns.
        adapter = new GuestTagGridAdapter(activity, mosaicView.getGridInfo(), itemCallback);
        mosaicView.setAdapter(adapter);
    }

    public void showMedia(List<TagEntry> tags) {
        // Clearing the flag lets showRecognizeState start showing the banner.
        contentLoaded = false;
        emptyView.setVisibility(View.GONE);

        adapter.setTags(tags);
    }

    public void showEmptyState(CVState state) {
        this.contentLoaded = true;
        stateIndicator.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.clear();
        // Any non-IDLE state shows the recognizing prompt whatever the mode. Only IDLE with mode 2
        // asks for location services, and every other case falls through to the same recognizing
        // prompt.
        if (state != CVState.IDLE) {
            emptyView.setIndicatorResource(R.drawable.blank_dynamic).setTitleRes(R.string.tag_recognizing_prompt);
        } else if (mode == 2) {
            emptyView.setIndicatorResource(R.drawable.blank_gps).setTitleRes(R.string.turn_on_gps).setActionRes(R.string.empty_sync_action).setActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any failure to launch the settings screen, such as no activity handling the
                    // action, is only logged and does not crash the screen.
                    try {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            emptyView.setIndicatorResource(R.drawable.blank_dynamic).setTitleRes(R.string.tag_recognizing_prompt);
        }
    }

    public void showRecognizeState(LibState progress) {
        if (!contentLoaded) {
            String estimateLeft = "";
            // The hint suffix appears only for a positive percent: 40 adds a space and the
            // formatted hint, while 0 leaves the suffix empty.
            if (progress.getRecognizePercent() > 0) {
                estimateLeft = " " + activity.getString(R.string.cv_percent_hint, progress.getRecognizePercent());
            }
            // IDLE hides the banner. A state not named in this chain leaves the banner as it was.
            if (progress.getCVState() == CVState.IDLE) {
                stateIndicator.setVisibility(View.GONE);
            } else if (progress.getCVState() == CVState.WORKING) {
                stateIndicator.setVisibility(View.VISIBLE);
                // Each visible state calls reset() before setting its colour and text. Only the
                // two waiting states also add the network icon.
                stateIndicator.reset().setContainerColor(R.color.lib_title_state_2).setInfo(activity.getString(R.string.cv_recognizing_hint) + estimateLeft);
            } else if (progress.getCVState() == CVState.WAIT_NETWORK) {
                stateIndicator.setVisibility(View.VISIBLE);
                stateIndicator.reset().setContainerColor(R.color.lib_title_function_2).setInfo(activity.getString(R.string.cv_wait_network_hint) + estimateLeft).setIconResource(R.drawable.home_network);
            } else if (progress.getCVState() == CVState.WAIT_WIFI) {
                stateIndicator.setVisibility(View.VISIBLE);
                stateIndicator.reset().setContainerColor(R.color.lib_title_function_2).setInfo(activity.getString(R.string.cv_wait_wifi_hint) + estimateLeft).setIconResource(R.drawable.home_network);
            }
        }
    }
}
