/*
 * Builds a media selection screen on an Activity's layout: a toolbar, a grid of media with a
 * custom header, and a bottom button. The grid adapter's selection count drives both the toolbar's
 * select-all/unselect-all toggle and whether the bottom button is enabled. Once an input watcher
 * is added, edits to the header text feed the same button state. The user's choices leave through
 * actionSubject as a pair of the selected media and the id of the control used. Callers fill the
 * screen with showMedias and the header setters, and wrap long work in showProgressDialog and
 * dismissProgressDialog.
 */
package lorriren.stream;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class StreamRecommendExpandScreen extends BaseScreen {
    /**
     * Static redirect read by each PatchProxy.isSupport guard in this class. When the guard
     * reports support, PatchProxy.accessDispatch runs in place of the method and the normal body
     * is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    public final Activity activity;
    private final StreamRecommendHeaderVH headerVH;
    /**
     * Grid adapter that holds the media list and the selection; every selection query in this
     * class goes through it.
     */
    private final MosaicAdapter mosaicPresenter;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.mosaic_view) MosaicView mosaicView;
    @BindView(R.id.btn_bottom) TextView bottomBtn;

    private ProgressDialog progressDialog;

    /**
     * Emits pairs of (selected media, control id), where the id is R.id.action_create_stream or
     * R.id.btn_bottom so subscribers can tell the two actions apart. A PublishSubject does not
     * replay earlier items, so subscribers must attach before the user acts.
     */
    public final PublishSubject<Pair<Collection<Media>, Integer>> actionSubject = PublishSubject.create();

    StreamRecommendExpandScreen(Activity activity) {
        this.activity = activity;

        // Binding must run before any access to toolbar, mosaicView or bottomBtn below, because
        // those fields stay null until ButterKnife fills them from the activity's views.
        ButterKnife.bind(this, activity);

        toolbar.setTitle(R.string.media_action_edit);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(v -> onBackClick(activity, v));
        toolbar.inflateMenu(R.menu.stream_recommend_expand);
        // All three items start hidden. updateSelectAllMenu later shows either select-all or
        // unselect-all, and only setBottomButton can show action_more.
        toolbar.getMenu().findItem(R.id.action_select_all).setVisible(false);
        toolbar.getMenu().findItem(R.id.action_unselect_all).setVisible(false);
        toolbar.getMenu().findItem(R.id.action_more).setVisible(false);

        // Stays disabled until updateBottomButtonState sees at least one selected item.
        bottomBtn.setEnabled(false);

        // The header holder is created once and returned by createHeaderViewHolder, so the header
        // setters below update the same instance the grid displays.
        headerVH = new StreamRecommendHeaderVH(mosaicView);

        mosaicPresenter = new MosaicConfig.MosaicAdapterBuilder(mosaicView)
            .setMode(MosaicMode.ChoiceOnly)
            .setDelegate(new MosaicDelegate() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public Class getHeaderViewHolderClass() {
                    return StreamRecommendHeaderVH.class;
                }

                @Override
                public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
                    if (PatchProxy.isSupport(new Object[]{parent}, this, changeRedirect, false, 9495, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
                        return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeRedirect, false, 9495, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
                    }
                    // Returns the shared instance instead of inflating a new holder on each call.
                    return headerVH;
                }
            })
            .setLayout(MosaicLayout.GRID)
            .build();

        mosaicView.setAdapter(mosaicPresenter);

        // Each count emission re-checks the menu toggle and the bottom button. The returned
        // subscription is not kept.
        mosaicPresenter.getCountObservable().subscribe(this::onSelectionChanged);

        toolbar.setOnMenuItemClickListener(item -> onToolbarItemSelected(activity, item));
        bottomBtn.setOnClickListener(this::onBottomBtnClick);
    }

    static final void onBackClick(Activity activity, View v) {
        activity.onBackPressed();
    }

    /**
     * Compares the count with the full list size. With 5 of 5 selected, only unselect-all shows;
     * with 4 of 5, only select-all shows. An empty list with 0 selected also counts as all
     * selected.
     */
    final void onSelectionChanged(Integer selectedCount) {
        updateSelectAllMenu(selectedCount == mosaicPresenter.getMediaList().size());
        updateBottomButtonState();
    }

    /**
     * Returns true for the three known ids so the toolbar treats them as handled, and false for
     * any other id.
     */
    final boolean onToolbarItemSelected(Activity activity, MenuItem item) {
        boolean res = true;
        int id = item.getItemId();
        if (id == R.id.action_select_all) {
            mosaicPresenter.selectAll();
        } else if (id == R.id.action_unselect_all) {
            mosaicPresenter.clearSelection();
        } else if (id == R.id.action_more) {
            // A new popup, anchored to the more item's view, is built on every click.
            ActionMenu themeListMenu = new ActionMenu(activity, toolbar.findViewById(R.id.action_more));
            themeListMenu.inflate(R.menu.stream_recommend_expand_more);

            int cnt = mosaicPresenter.getSelectedCount();
            // With at least one item selected, create-stream is enabled and wired to
            // onCreateStreamSelected. With zero selected, the item shows disabled and no listener
            // is set.
            if (cnt > 0) {
                themeListMenu.getMenu().findItem(R.id.action_create_stream).setEnabled(true);
                themeListMenu.setOnMenuItemClickListener(this::onCreateStreamSelected);
            } else {
                themeListMenu.getMenu().findItem(R.id.action_create_stream).setEnabled(false);
            }
            themeListMenu.show();
        } else {
            res = false;
        }
        return res;
    }

    /**
     * Always returns true, so every popup click is consumed; only the create-stream item emits on
     * actionSubject.
     */
    final boolean onCreateStreamSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_create_stream) {
            actionSubject.onNext(Pair.create(mosaicPresenter.getSelectedMedia(), R.id.action_create_stream));
        }

        return true;
    }

    /**
     * The button can only be clicked while updateBottomButtonState keeps it enabled, which
     * requires a selection count above zero.
     */
    final void onBottomBtnClick(View view) {
        actionSubject.onNext(Pair.create(mosaicPresenter.getSelectedMedia(), R.id.btn_bottom));
    }

    /**
     * Replaces the grid contents with one section holding all medias, then selects every item. The
     * screen therefore opens fully selected, and the count stream reports the list size.
     */
    void showMedias(List<Media> medias) {
        if (PatchProxy.isSupport(new Object[]{medias}, this, changeRedirect, false, 9476, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{medias}, this, changeRedirect, false, 9476, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mosaicView.setSectionList(Collections.singletonList(new MosaicSection(
            256, medias, null)));

        mosaicPresenter.selectAll();
    }

    /**
     * showMore also decides whether the toolbar's more action is visible at all; when it is false,
     * the popup path in onToolbarItemSelected cannot be reached.
     */
    void setBottomButton(String text, boolean showMore) {
        if (PatchProxy.isSupport(new Object[]{text, new Byte(showMore ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 9477, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Byte(showMore ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 9477, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        bottomBtn.setText(text);
        toolbar.getMenu().findItem(R.id.action_more).setVisible(showMore);
    }

    void setHeaderText(String name, String date) {
        if (PatchProxy.isSupport(new Object[]{name, date}, this, changeRedirect, false, 9478, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, date}, this, changeRedirect, false, 9478, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        headerVH.showTitle(name, date);
    }

    /**
     * Switches the header to its editable form and then attaches the watcher, so from now on the
     * bottom button also needs non-blank input.
     */
    void setHeaderSubtext(String name, String date) {
        if (PatchProxy.isSupport(new Object[]{name, date}, this, changeRedirect, false, 9479, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, date}, this, changeRedirect, false, 9479, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        headerVH.showEditText(name, date);
        addInputWatcher();
    }

    void setHeaderInfo(String text, String date, long cardId) {
        if (PatchProxy.isSupport(new Object[]{text, date, new Long(cardId)}, this, changeRedirect, false, 9480, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, date, new Long(cardId)}, this, changeRedirect, false, 9480, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Shows the editable header with a date and card id, then attaches the watcher so the text
        // requirement applies to the button.
        headerVH.showEditWithDate(text, date, cardId);
        addInputWatcher();
    }

    void showRelatedPeople(List<Card.CardPerson> relatedPeople, FaceModel faceModel, AvatarLoader2 avatarLoader) {
        if (PatchProxy.isSupport(new Object[]{relatedPeople, faceModel, avatarLoader}, this, changeRedirect, false, 9481, new Class[]{List.class, FaceModel.class, AvatarLoader2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{relatedPeople, faceModel, avatarLoader}, this, changeRedirect, false, 9481, new Class[]{List.class, FaceModel.class, AvatarLoader2.class}, Void.TYPE);
            return;
        }
        headerVH.bindAvatars(relatedPeople, faceModel, avatarLoader);
    }

    String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 9482, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 9482, new Class[0], String.class);
        }
        // Reads the title straight from the header's title view.
        return headerVH.titleView.getText().toString();
    }

    String getInputText() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 9483, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 9483, new Class[0], String.class);
        }
        // Returns null both when the field has no Editable and when the trimmed text is empty. For
        // example, "   " gives null and " Trip " gives "Trip".
        if (headerVH.editText.getText() == null) return null;
        String text = headerVH.editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            text = null;
        }
        return text;
    }

    long getCardId() {
        // Returns the header's selectedDate value as the card id; unlike the other accessors, it
        // has no PatchProxy guard.
        return headerVH.selectedDate;
    }

    void showProgressDialog(Action1<Void> cancelAction) {
        if (PatchProxy.isSupport(new Object[]{cancelAction}, this, changeRedirect, false, 9484, new Class[]{Action1.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cancelAction}, this, changeRedirect, false, 9484, new Class[]{Action1.class}, Void.TYPE);
            return;
        }
        // Dismisses the previously stored dialog first, so repeated calls leave only the newest
        // dialog in the field.
        DialogUtils.dismiss(progressDialog);

        progressDialog = new ProgressDialog(activity);
        // Cancelable, so the back key cancels the dialog, and the listener then calls cancelAction
        // with a null argument.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> onProgressCancel(cancelAction, dialog));
        progressDialog.show();
    }

    static final void onProgressCancel(Action1 cancelAction, DialogInterface dialog) {
        cancelAction.call(null);
    }

    void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 9485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 9485, new Class[0], Void.TYPE);
            return;
        }
        DialogUtils.dismiss(progressDialog);
    }

    /**
     * Re-checks the button state on every edit, and once straight away so that the text already in
     * the field counts immediately.
     */
    private void addInputWatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 9486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 9486, new Class[0], Void.TYPE);
            return;
        }
        headerVH.editText.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeRedirect, false, 9496, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeRedirect, false, 9496, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                updateBottomButtonState();
            }
        });
        updateBottomButtonState();
    }

    private void updateBottomButtonState() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 9487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 9487, new Class[0], Void.TYPE);
            return;
        }
        // Enabled only when at least one item is selected and, if the edit field is visible, its
        // trimmed text is non-empty. For example, a visible field holding "  " with 3 selected
        // stays disabled; a hidden field with 1 selected is enabled.
        bottomBtn.setEnabled((headerVH.editText.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(getInputText()))
            && mosaicPresenter.getSelectedCount() > 0);
    }

    private void updateSelectAllMenu(boolean selectAll) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selectAll ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 9488, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selectAll ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 9488, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Exactly one of the two items is visible: select-all while not every item is selected,
        // and unselect-all once all are.
        toolbar.getMenu().findItem(R.id.action_select_all).setVisible(!selectAll);
        toolbar.getMenu().findItem(R.id.action_unselect_all).setVisible(selectAll);
    }
}
