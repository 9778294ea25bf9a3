/*
 * Presents the suggestion's media in a selectable grid under a single header row, with a toolbar
 * menu and a bottom button. Changes in the selection count keep the select-all and unselect-all
 * items and the bottom button's enabled state current. The bottom button and the more menu's
 * create-stream item each push the selected items into selectionSubject, paired with the id of the
 * control used. That subject is the screen's only output; the presenter drives everything else
 * through the setters and the progress dialog.
 */
package lorriren.ui.feature.feed;

import android.app.Activity;
import android.app.ProgressDialog;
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

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.presentation.widget.ChoiceMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicLayoutType;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.presentation.widget.mosaic.builder.MosaicAdapterBuilder;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.menu.ContextMenu;
import lorriren.ui.widget.mosaic.MosaicViewDelegate;
import solid.util.DialogUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

class StreamRecommendExpandScreen extends BaseScreen {
  /**
   * A PublishSubject delivers only to subscribers present at emission, so the presenter subscribes
   * in its constructor, before any click can occur.
   */
  public final rx.subjects.PublishSubject<Pair<Collection<Media>, Integer>> selectionSubject =
      rx.subjects.PublishSubject.create();

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.mosaic_view) MosaicView mosaicView;
  @BindView(R.id.btn_bottom) TextView bottomBtn;
  public final Activity activity;
  private final StreamRecommendHeaderVH headerVh;
  private final MosaicAdapter adapter;
  private ProgressDialog progressDialog;

  StreamRecommendExpandScreen(Activity activity) {
    this.activity = activity;
    ButterKnife.bind(this, activity);
    toolbar.setTitle(R.string.edit);
    toolbar.setNavigationIcon(R.drawable.close_titlebar);
    toolbar.setNavigationOnClickListener(view -> activity.onBackPressed());
    toolbar.inflateMenu(R.menu.stream_recommend_expand);
    // All three menu items start hidden. Select and unselect wait for the first selection count,
    // and more is shown only when setBottomButton is passed true.
    toolbar.getMenu().findItem(R.id.action_select_all).setVisible(false);
    toolbar.getMenu().findItem(R.id.action_unselect_all).setVisible(false);
    toolbar.getMenu().findItem(R.id.action_more).setVisible(false);
    // Disabled until updateBottomEnabled sees a selection.
    bottomBtn.setEnabled(false);

    headerVh = new StreamRecommendHeaderVH(mosaicView);
    adapter = new MosaicAdapterBuilder(mosaicView).choiceMode(ChoiceMode.ChoiceOnly)
        .header(new MosaicViewDelegate() {
          @Override public Class<?> getHeaderClass() {
            return StreamRecommendHeaderVH.class;
          }

          // Always returns the one headerVh, so setHeader and the other header setters act on the
          // row the adapter shows.
          @Override public RecyclerView.ViewHolder createHeader(ViewGroup parent) {
            return headerVh;
          }
        })
        .selectable(true)
        .layoutType(MosaicLayoutType.GRID)
        .spacing(8, 8)
        .build();
    mosaicView.setAdapter(adapter);
    adapter.selectionCountChanges().subscribe(this::onSelectionCountChanged);
    toolbar.setOnMenuItemClickListener(menuItem -> onMenuItemSelected(activity, menuItem));
    bottomBtn.setOnClickListener(this::onBottomClick);
  }

  void onSelectionCountChanged(Integer size) {
    // Example: 4 of 4 selected shows unselect-all and hides select-all, and 3 of 4 does the
    // reverse. An empty list with nothing selected also counts as all selected.
    updateSelectMenu(size == adapter.getMediaList().size());
    updateBottomEnabled();
  }

  boolean onMenuItemSelected(Activity activity, MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case R.id.action_select_all:
        adapter.selectAll();
        return true;
      case R.id.action_unselect_all:
        adapter.unselectAll();
        return true;
      case R.id.action_more:
        ContextMenu contextMenu =
            new ContextMenu(activity, toolbar.findViewById(R.id.action_more));
        contextMenu.inflate(R.menu.stream_recommend_expand_more);
        // The create-stream item is enabled, and its click handled, only while something is
        // selected.
        if (adapter.getSelection().size() > 0) {
          contextMenu.getMenu()
              .findItem(R.id.action_create_stream)
              .setEnabled(true);
          contextMenu.setOnMenuItemClickListener(this::onCreateStreamClicked);
        } else {
          contextMenu.getMenu()
              .findItem(R.id.action_create_stream)
              .setEnabled(false);
        }
        contextMenu.show();
        return true;
      default:
        return false;
    }
  }

  boolean onCreateStreamClicked(MenuItem menuItem) {
    if (menuItem.getItemId() == R.id.action_create_stream) {
      selectionSubject.onNext(Pair.create(adapter.getSelection().getItems(),
          R.id.action_create_stream));
    }
    // Returns true for any item, so every click counts as handled.
    return true;
  }

  void onBottomClick(View view) {
    selectionSubject.onNext(
        Pair.create(adapter.getSelection().getItems(), R.id.btn_bottom));
  }

  /**
   * Replacing the section list and then selecting all makes every fetched media start out
   * selected.
   */
  void showMedia(List<Media> mediaList) {
    mosaicView.setSectionList(Collections.singletonList(
        new MosaicSection(256, mediaList, null)));
    adapter.selectAll();
  }

  void setBottomButton(String text, boolean menuMore) {
    bottomBtn.setText(text);
    toolbar.getMenu().findItem(R.id.action_more).setVisible(menuMore);
  }

  void setHeader(String title,String subtitle) {
    headerVh.showTitle(title, subtitle);
  }

  void setHeaderWithEdit(String promote, String title) {
    headerVh.showPromoteWithEdit(promote, title);
    watchEditText();
  }

  void setHeaderWithDate(String promote, String title, long timeStamp) {
    headerVh.showPicker(promote, title,timeStamp);
    watchEditText();
  }

  String getTitleText(){
    return headerVh.titleView.getText().toString();
  }

  /**
   * Returns the trimmed text, or null when it is blank. Example: "  Trip " gives "Trip", and "   "
   * gives null.
   */
  String getInputText() {
    String text = null;
    if (headerVh.editText.getText() != null) {
      text = headerVh.editText.getText().toString().trim();
      if (TextUtils.isEmpty(text)) {
        text = null;
      }
    }
    return text;
  }

  long getPickedTime() {
    return headerVh.pickedTime;
  }

  /**
   * Any earlier dialog is dismissed first, so at most one is open; cancelling runs onCancel with a
   * null argument.
   */
  void showProgress(Action1<Void> onCancel) {
    DialogUtils.dismiss(progressDialog);
    progressDialog = new ProgressDialog(activity);
    progressDialog.setCancelable(true);
    progressDialog.setOnCancelListener(dialog -> onCancel.call(null));
    progressDialog.show();
  }

  void hideProgress() {
    DialogUtils.dismiss(progressDialog);
  }

  /**
   * Besides adding the watcher, it checks the button again at once, so the prefilled name counts
   * right away.
   */
  private void watchEditText() {
    headerVh.editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s,
          int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s,
          int start,
          int before,
          int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        updateBottomEnabled();
      }
    });
    updateBottomEnabled();
  }

  /**
   * Enabled only with a non-empty selection and, when the name field is visible, a non-blank name.
   * Example: 3 items selected with the name "  " keeps it disabled.
   */
  private void updateBottomEnabled() {
    bottomBtn.setEnabled(
        (headerVh.editText.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(getInputText()))
            && adapter.getSelection().size() > 0);
  }

  private void updateSelectMenu(boolean hasSelectedAll) {
    toolbar.getMenu()
        .findItem(R.id.action_select_all)
        .setVisible(!hasSelectedAll);
    toolbar.getMenu()
        .findItem(R.id.action_unselect_all)
        .setVisible(hasSelectedAll);
  }
}
