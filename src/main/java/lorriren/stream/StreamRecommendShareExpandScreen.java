/*
 * Drives a selection screen that shows a grid of media under a header and reports the chosen media
 * to a subscriber of selectionSubject. The constructor binds views, hides the toolbar actions and
 * subscribes to the adapter's count observable, so every selection change refreshes the select-all
 * pair and the bottom button. Outside callers fill the grid, header, avatars and bottom label, and
 * read the header's edit text. Each emission pairs the selected media with the id of the control
 * that triggered it, so one subscriber can tell the bottom button apart from the create-stream
 * menu entry.
 */
package lorriren.stream;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.ActionMenu;
import lorriren.AvatarLoader2;
import rx.subjects.PublishSubject;
import lorriren.common.util.DialogUtils;
import lorriren.model.FaceModel;
import lorriren.model.data.Card;
import lorriren.model.data.Media;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.MosaicMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.stream.widget.StreamRecommendHeaderVH;
import lorriren.ui.widget.mosaic.MosaicDelegate;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class StreamRecommendShareExpandScreen extends BaseScreen {
    // Robust hotfix redirect
    public static ChangeQuickRedirect patchState;

    /**
     * Emits the current selection paired with R.id.btn_bottom or R.id.action_create_stream; plain
     * selection changes emit nothing here.
     */
    public final PublishSubject<Pair<Collection<Media>, Integer>> selectionSubject = PublishSubject.create();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mosaic_view)
    MosaicView mosaicView;
    @BindView(R.id.btn_bottom)
    TextView bottomBtn;

    /**
     * Holds the last dialog from showProgressDialog; hideProgressDialog dismisses it but keeps the
     * reference.
     */
    private ProgressDialog progressDialog;
    private final MosaicAdapter mosaicAdapter;
    /**
     * Built once and returned by the delegate on every header request, so title, avatars and the
     * edit field all live in this single instance.
     */
    private final StreamRecommendHeaderVH headerHolder;
    public final Activity activity;

    StreamRecommendShareExpandScreen(Activity activity) {
        this.activity = activity;
        // Binding must come before any use of toolbar, mosaicView or bottomBtn, which stay null
        // until this call fills them.
        ButterKnife.bind(this, activity);
        toolbar.setTitle(R.string.media_action_edit);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(v -> {onNavigationClick(activity, v);});
        toolbar.inflateMenu(R.menu.stream_recommend_expand);
        // All three actions start hidden; updateSelectAllMenu later shows one of the select pair,
        // and updateBottomState decides the more action.
        toolbar.getMenu().findItem(R.id.action_select_all).setVisible(false);
        toolbar.getMenu().findItem(R.id.action_unselect_all).setVisible(false);
        toolbar.getMenu().findItem(R.id.action_more).setVisible(false);

        // Stays disabled until updateBottomButtonEnabled finds at least one selected item.
        bottomBtn.setEnabled(false);

        headerHolder = new StreamRecommendHeaderVH(mosaicView);
        mosaicAdapter = new MosaicConfig.MosaicAdapterBuilder(mosaicView)
                .setMode(MosaicMode.ChoiceOnly)
                .setDelegate(new MosaicDelegate() {
                    public static ChangeQuickRedirect patchState;

                    @Override
                    public Class getHeaderViewHolderClass() {
                        return StreamRecommendHeaderVH.class;
                    }

                    @Override
                    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
                        if (PatchProxy.isSupport(new Object[]{parent}, this, patchState, false, 9540, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
                            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, patchState, false, 9540, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
                        }
                        return headerHolder;
                    }
                })
                .setLayout(MosaicLayout.GRID)
                .build();

        mosaicView.setAdapter(mosaicAdapter);

        // Each count the adapter reports drives both the select-all pair and the bottom button's
        // enabled state.
        mosaicAdapter.getCountObservable().subscribe(c -> {onSelectionChanged(c);});

        toolbar.setOnMenuItemClickListener(item -> {
            return onToolbarItemClick(activity, item);
        });

        bottomBtn.setOnClickListener(v -> {onBottomButtonClick(v);});
    }

    static final void onNavigationClick(Activity activity, View v) {
        activity.onBackPressed();
    }

    final void onSelectionChanged(Integer c) {
        // When the emitted count equals the size of the selected collection, select-all is hidden
        // and unselect-all shown; otherwise the reverse.
        updateSelectAllMenu(c == mosaicAdapter.getSelectedMedia().size());
        updateBottomButtonEnabled();
    }

    /**
     * Returns true for the three handled ids and false for any other item, leaving that item to
     * default toolbar handling.
     */
    final boolean onToolbarItemClick(Activity activity, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_select_all) {
            mosaicAdapter.selectAll();
        } else if (id == R.id.action_unselect_all) {
            mosaicAdapter.clearSelection();
        } else if (id == R.id.action_more) {
            // The popup is anchored to the more action's view in the toolbar.
            ActionMenu actionMenu = new ActionMenu(activity, toolbar.findViewById(R.id.action_more));
            actionMenu.inflate(R.menu.stream_recommend_expand_more);
            // With nothing selected the create-stream entry is disabled and no listener is
            // attached, so the popup only displays.
            if (mosaicAdapter.getSelectedCount() > 0) {
                actionMenu.getMenu().findItem(R.id.action_create_stream).setEnabled(true);

                actionMenu.setOnMenuItemClickListener(clicked -> {
                    return onCreateStreamMenuClick(clicked);
                });
            }else {
                actionMenu.getMenu().findItem(R.id.action_create_stream).setEnabled(false);
            }

            actionMenu.show();
        } else {
            return false;
        }
        return true;
    }

    final boolean onCreateStreamMenuClick(MenuItem clicked) {
        if (clicked.getItemId() == R.id.action_create_stream) {
            selectionSubject.onNext(Pair.create(mosaicAdapter.getSelectedMedia(), R.id.action_create_stream));
        }
        return true;
    }

    final void onBottomButtonClick(View v) {
        selectionSubject.onNext(Pair.create(mosaicAdapter.getSelectedMedia(), R.id.btn_bottom));
    }

    void showMedia(List<Media> media) {
        // When a Robust patch is loaded for this method, PatchProxy runs it instead and the body
        // below is skipped; each guarded method here follows this pattern.
        if (PatchProxy.isSupport(new Object[]{media}, this, patchState, false, 9521, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, patchState, false, 9521, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Replaces the whole grid content with one section holding the list, then selects every
        // item so the user starts from a full selection.
        mosaicView.setSectionList(Collections.singletonList(new MosaicSection(256, media, null)));
        mosaicAdapter.selectAll();
    }

    /**
     * The flag only sets the more action's visibility; the bottom button's enabled state stays
     * with updateBottomButtonEnabled.
     */
    void updateBottomState(String title, boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{title, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchState, false, 9522, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchState, false, 9522, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        bottomBtn.setText(title);

        toolbar.getMenu().findItem(R.id.action_more).setVisible(enabled);
    }

    void setHeaderInfo(final String h1, final String h2) {
        if (PatchProxy.isSupport(new Object[]{h1, h2}, this, patchState, false, 9523, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{h1, h2}, this, patchState, false, 9523, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        headerHolder.showTitle(h1, h2);
    }

    void bindAvatars(List<Card.CardPerson> list, FaceModel model, AvatarLoader2 loader) {
        if (PatchProxy.isSupport(new Object[]{list, model, loader}, this, patchState, false, 9526, new Class[]{List.class, FaceModel.class, AvatarLoader2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, model, loader}, this, patchState, false, 9526, new Class[]{List.class, FaceModel.class, AvatarLoader2.class}, Void.TYPE);
            return;
        }
        headerHolder.bindAvatars(list, model, loader);
    }

    /**
     * Returns the trimmed header text, or null when there is no text or it is blank; for example "
     * Trip " gives "Trip" and "   " gives null.
     */
    String getInputText() {
        if (PatchProxy.isSupport(new Object[0], this, patchState, false, 9528, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchState, false, 9528, new Class[0], String.class);
        }
        if (headerHolder.editText.getText() == null) {
            return null;
        }
        String title = headerHolder.editText.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            title = null;
        }
        return title;
    }

    /**
     * Any earlier dialog is dismissed first so at most one stays open; cancelling this one calls
     * the given action with a null argument.
     */
    void showProgressDialog(Action1<Void> cancel) {
        if (PatchProxy.isSupport(new Object[]{cancel}, this, patchState, false, 9529, new Class[]{Action1.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cancel}, this, patchState, false, 9529, new Class[]{Action1.class}, Void.TYPE);
            return;
        }
        DialogUtils.dismiss(progressDialog);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> {onProgressCancel(cancel, dialog);});
        progressDialog.show();
    }

    static final void onProgressCancel(Action1 cancel, DialogInterface dialog) {
        cancel.call(null);
    }

    void hideProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchState, false, 9530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchState, false, 9530, new Class[0], Void.TYPE);
            return;
        }
        DialogUtils.dismiss(progressDialog);
    }

    /**
     * Enabled only when at least one item is selected and, if the header's edit field is visible,
     * it holds non-blank text; three items selected with a visible field of spaces stays disabled,
     * while a hidden field ignores its text.
     */
    private void updateBottomButtonEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchState, false, 9532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchState, false, 9532, new Class[0], Void.TYPE);
            return;
        }
        boolean enabled = true;
        if (headerHolder.editText.getVisibility() == View.VISIBLE && TextUtils.isEmpty(getInputText())) {
            enabled = false;
        }
        if (mosaicAdapter.getSelectedCount() <= 0) {
            enabled = false;
        }
        bottomBtn.setEnabled(enabled);
    }

    private void updateSelectAllMenu(boolean isAllSelected) {
        // Here the else, not an early return, keeps the normal body from running after a patch has
        // handled the call.
        if (PatchProxy.isSupport(new Object[]{new Byte(isAllSelected ? (byte) 1 : (byte) 0)}, this, patchState, false, 9533, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAllSelected ? (byte) 1 : (byte) 0)}, this, patchState, false, 9533, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            toolbar.getMenu().findItem(R.id.action_select_all).setVisible(!isAllSelected);
            toolbar.getMenu().findItem(R.id.action_unselect_all).setVisible(isAllSelected);
        }
    }
}
