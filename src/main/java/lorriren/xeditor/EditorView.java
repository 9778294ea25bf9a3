/*
 * Looks up the editor's views in the activity's layout inside the constructor, so the activity
 * must have its content set first. Each click becomes a PublishSubject stream: top-bar and panel
 * taps emit null, and tool clicks emit the clicked view. Each panel stream is mapped to its view,
 * so setPanelVisible can swap that panel with the tool bar. The subjects are hot, so taps made
 * before anything subscribes are lost. The only changing state is the save progress dialog.
 */
package lorriren.xeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import lorriren.common.ui.widget.IconView;
import lorriren.common.util.ToastUtils;
import lorriren.presentation.ui.BaseScreen;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * The editor's views: the photo, the top bar (cancel, undo, redo, more, save), the compare button,
 * the tool bar and one panel a tool, whose tap applies the tool. Taps come out as observables.
 */
public class EditorView extends BaseScreen {
    private final Activity activity;
    final View contentView;
    final EditorImageView photoView;
    final IconView undoButton;
    final IconView redoButton;
    final View compareArea;
    final View compareButton;
    final View toolbar;
    ProgressDialog progressDialog;

    final Observable<Void> undoClicks;
    final Observable<Void> redoClicks;
    final Observable<Void> cancelClicks;
    final Observable<Void> saveClicks;
    final Observable<Void> moreClicks;

    final Observable<View> filterToolClicks;
    final Observable<View> cropToolClicks;
    final Observable<View> beautyToolClicks;
    final Observable<View> mosaicToolClicks;
    final Observable<View> blingToolClicks;
    final Observable<View> graffitiToolClicks;
    final Observable<View> textToolClicks;
    final Observable<View> enhanceToolClicks;

    final Observable<Void> filterPanel;
    final Observable<Void> beautyPanel;
    final Observable<Void> cropPanel;
    final Observable<Void> mosaicPanel;
    final Observable<Void> blingPanel;
    final Observable<Void> graffitiPanel;
    final Observable<Void> textPanel;
    final Observable<Void> enhancePanel;
    /**
     * Keys are the exact observables returned by panel(). Subjects keep the default equals, so a
     * lookup matches by identity only.
     */
    private final Map<Observable<Void>, View> panelViews = new HashMap<>();

    public EditorView(Activity activity, boolean selfie) {
        this.activity = activity;
        contentView = activity.findViewById(R.id.editor_content);
        photoView = activity.findViewById(R.id.editor_preview);
        undoButton = activity.findViewById(R.id.editor_undo);
        redoButton = activity.findViewById(R.id.editor_redo);
        compareArea = activity.findViewById(R.id.editor_compare_area);
        compareButton = activity.findViewById(R.id.editor_compare);
        toolbar = activity.findViewById(R.id.bottom_bar);

        // These taps carry no payload and emit null; the tool streams below emit the clicked view
        // instead.
        undoClicks = taps(undoButton);
        redoClicks = taps(redoButton);
        cancelClicks = taps(activity.findViewById(R.id.editor_cancel));
        saveClicks = taps(activity.findViewById(R.id.editor_save));
        moreClicks = taps(activity.findViewById(R.id.editor_more));

        filterToolClicks = clicks(R.id.editor_tool_filter);
        cropToolClicks = clicks(R.id.editor_tool_crop);
        beautyToolClicks = clicks(R.id.editor_tool_beauty);
        mosaicToolClicks = clicks(R.id.editor_tool_mosaic);
        blingToolClicks = clicks(R.id.editor_tool_bling);
        graffitiToolClicks = clicks(R.id.editor_tool_graffiti);
        textToolClicks = clicks(R.id.editor_tool_text);
        enhanceToolClicks = clicks(R.id.editor_tool_enhance);

        filterPanel = panel(R.id.editor_filter_panel);
        beautyPanel = panel(R.id.editor_beauty_panel);
        cropPanel = panel(R.id.editor_crop_panel);
        mosaicPanel = panel(R.id.editor_mosaic_panel);
        blingPanel = panel(R.id.editor_bling_panel);
        graffitiPanel = panel(R.id.editor_graffiti_panel);
        textPanel = panel(R.id.editor_text_panel);
        enhancePanel = panel(R.id.editor_enhance_panel);
    }

    /**
     * Setting the listener replaces any click listener the view had before, so each id should be
     * wired here only once.
     */
    private Observable<View> clicks(int id) {
        PublishSubject<View> subject = PublishSubject.create();
        activity.findViewById(id).setOnClickListener(subject::onNext);
        return subject;
    }

    /**
     * Static because it needs only the view. Each call makes a new subject, which is why panel()
     * keeps the one it returns.
     */
    private static Observable<Void> taps(View view) {
        PublishSubject<Void> subject = PublishSubject.create();
        view.setOnClickListener(v -> subject.onNext(null));
        return subject;
    }

    private Observable<Void> panel(int id) {
        View view = activity.findViewById(id);
        // The stream is stored before it is returned, so the exact instance callers hold is the
        // key that setPanelVisible looks up.
        Observable<Void> taps = taps(view);
        panelViews.put(taps, view);
        return taps;
    }

    /** Shows or hides the tool bar, then hands the choice to onDone when there is one. */
    public void showToolbar(boolean show, Action1<Boolean> onDone) {
        toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (onDone != null) {
            onDone.call(show);
        }
    }

    /** As showToolbar, telling done when there is one. */
    public void toggleToolbar(boolean show, PublishSubject<Boolean> done) {
        // Uses done's onNext as the callback. A null done means no callback, so only the
        // visibility changes.
        showToolbar(show, done == null ? null : done::onNext);
    }

    public void setCompareEnabled(boolean enabled) {
        compareButton.setEnabled(enabled);
        compareArea.setEnabled(enabled);
    }

    /** A tool's panel takes the tool bar's place while it is shown. */
    public void setPanelVisible(boolean visible, Observable<Void> panel) {
        // The panel must be one of this view's panel streams; any other observable finds no view
        // and throws a NullPointerException. The tool bar always takes the opposite visibility of
        // the panel.
        panelViews.get(panel).setVisibility(visible ? View.VISIBLE : View.GONE);
        toolbar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void setSaving(boolean saving) {
        if (saving) {
            // The dialog is indeterminate and not cancelable, so the back key cannot close it;
            // only setSaving(false) or onSaveFailed does.
            progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.editor_saving), true, false);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** May be called off the main thread; the message is shown on it. */
    public void onSaveFailed() {
        // runOnUiThread runs the block at once when the caller is already on the main thread;
        // otherwise it posts it there.
        activity.runOnUiThread(() -> {
            setSaving(false);
            ToastUtils.show(activity, R.string.editor_save_failed);
        });
    }
}
