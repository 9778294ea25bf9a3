/*
 * Shows a tag grid in a mosaic view backed by a supplied TagGridAdapter, with a status label that
 * reports the recognition state. The constructor binds the views before calling bindAction,
 * because bindAction needs the bound mosaic view and label. setData replaces the grid contents,
 * and setState maps a LibState to the label's text and visibility.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.CVState;
import lorriren.model.data.LibState;
import lorriren.model.data.TagEntry;
import lorriren.ui.Screen;
import lorriren.ui.adapter.TagGridAdapter;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.List;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class TagGridScreen extends Screen {

    Activity activity;
    @Bind(R.id.state_content) TextView tvState;
    @Bind(R.id.mosaic_view) public MosaicView mosaicView;
    public TagGridAdapter adapter;

    public PublishSubject<Void> backEvent = PublishSubject.create();

    public TagGridScreen(View view, Activity activity, TagGridAdapter adapter) {
        ButterKnife.bind(this, view);
        this.activity = activity;
        this.adapter = adapter;
        bindAction();

        // Without an item decoration the padding is zero; otherwise the decoration's gap pads the
        // top and bottom, and clipToPadding false lets items scroll through that padding.
        int gap = 0;
        if (adapter.getItemDecoration() != null) {
            gap = adapter.getItemDecoration().gap;
        }
        mosaicView.setPadding(0, gap, 0, gap);
        mosaicView.setClipToPadding(false);

    }

    private void bindAction() {
        mosaicView.setAdapter(adapter);
        if (adapter.getItemDecoration() != null) {
            // Removing first keeps the decoration from being added twice when the same adapter's
            // decoration is already on the view.
            mosaicView.removeItemDecoration(adapter.getItemDecoration());
            mosaicView.addItemDecoration(adapter.getItemDecoration());
        }
        tvState.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping the label opens the recognizing dialog; the subscription has no
                // handlers, so the dialog's result is ignored.
                ExDialogObservable.recognizingDialog(activity)
                        .subscribe();
            }
        });
    }

    public void setData(List<TagEntry> data) {
        adapter.reset(data);
    }

    public void setState(LibState state) {
        String extraState = "";
        // The percent hint is added only when the percent is above zero; for example 40 appends a
        // space plus the formatted hint to the state text.
        if (state.getRecognizePercent() > 0) {
            extraState = " " + activity.getString(R.string.cv_percent_hint, state.getRecognizePercent());
        }
        // Idle hides the label; a state that matches none of the branches below leaves the label
        // unchanged.
        if (state.getCVState() == CVState.IDLE) {
            tvState.setVisibility(View.GONE);
        } else if (state.getCVState() == CVState.WORKING) {
            tvState.setText(activity.getString(R.string.cv_recognizing_hint) + extraState);
            tvState.setVisibility(View.VISIBLE);

        } else if (state.getCVState() == CVState.WAIT_NETWORK) {
            tvState.setText(activity.getString(R.string.cv_wait_network_hint) + extraState);
            tvState.setVisibility(View.VISIBLE);
        } else if (state.getCVState() == CVState.WAIT_WIFI) {
            tvState.setText(activity.getString(R.string.cv_wait_wifi_hint) + extraState);
            tvState.setVisibility(View.VISIBLE);
        }
    }

}
