/*
 * Runs a media picking screen that shows the library in a mosaic grid filtered by tags and returns
 * the chosen item to the calling activity as an image intent. The constructor stores its arguments
 * before binding views and calling bindPresenter, because bindPresenter reads okText,
 * isMultipleChoice and requestManager. Adapter and tag bar events turn into presenter calls, and
 * library loads return sections that refresh the grid. A single pick goes through sendPickData,
 * which downloads remote media first, and ends in sendIntent, which sets the result and finishes
 * the activity.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.common.util.IntentUtils;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Tag;
import lorriren.model.media.MediaLoader;
import lorriren.model.media.MediaUtils;
import lorriren.service.FileDownloadManager;
import lorriren.ui.Screen;
import lorriren.ui.adapter.PickAdapter;
import lorriren.ui.presenter.PickPresenter;
import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.TagBar;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicView;

import java.io.File;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import solid.download.DownloadTask;
import solid.download.DownloadTaskListener;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.BitmapUtils;
import solid.util.L;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class PickScreen extends Screen {

    @Bind(R.id.toolbar) ExToolbar toolbar;
    @Bind(R.id.mosaic_view) MosaicView mosaicView;
    @Bind(R.id.fast_scroller) RecyclerViewFastScroller fastScroller;
    @Bind(R.id.tag_bar) TagBar tagBar;

    private final Context context;
    private RequestManager requestManager;
    private Activity activity;
    private PickPresenter presenter;
    PickAdapter adapter;
    private boolean isMultipleChoice;
    private String title;
    private String okText;

    public PickScreen(Activity activity, View parent,
                      PickPresenter presenter, RequestManager requestManager,
            boolean isMultipleChoice, String title, String okBtnText) {
        this.activity = activity;
        this.presenter = presenter;
        this.context = parent.getContext();
        this.requestManager = requestManager;
        this.isMultipleChoice = isMultipleChoice;
        this.title = title;
        this.okText = okBtnText;

        ButterKnife.bind(this, parent);
        bindPresenter(presenter, activity);
        bindAction(presenter);
    }

    /**
     * Delegates to stopEditing, the same path the close icon uses.
     */
    public void onBackPressed() {
        stopEditing();
    }

    /**
     * Each resume loads with tag id 0, the same call made when a tag is unselected; the tag bar's
     * current selection is not consulted here.
     */
    public void onResume() {
        loadLibrary();
    }

    private void bindPresenter(final PickPresenter presenter, final Activity activity) {
        toolbar.setNavigationIcon(R.drawable.close_titlebar);
        toolbar.inflateMenu(R.menu.library_pick);
        // With custom done text, the done menu item is shown as an inflated text view, and
        // clicking it sends the selection. Without that text, the menu item's own click does the
        // same. Either way, presenter.selectDone receives the adapter's selection keys as they are
        // at click time.
        if (!TextUtils.isEmpty(okText)) {
            MenuItem doneItem = toolbar.getMenu().findItem(R.id.action_done);
            TextView textView = (TextView) LayoutInflater.from(activity)
                    .inflate(R.layout.menu_item_next, toolbar, false);
            textView.setText(okText);
            doneItem.setActionView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.selectDone(adapter.getSelectionKeys());
                }
            });
        } else {
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.action_done) {
                        presenter.selectDone(adapter.getSelectionKeys());
                    }
                    // Reports every menu click as handled, although only action_done triggers any
                    // action.
                    return true;
                }
            });
        }

        // Multiple choice puts the adapter in ChoiceOnly mode; otherwise it uses PickChoice.
        adapter = new PickAdapter(activity, mosaicView.getGridInfo(),
                requestManager, isMultipleChoice? ViewMode.ChoiceOnly: ViewMode.PickChoice);
        mosaicView.setAdapter(adapter);
        fastScroller.setRecyclerView(mosaicView);

        // A picked media item is returned through sendPickData. This subscription is made directly
        // rather than through connect.
        adapter.pickEvent().subscribe(new Action1<Media>() {
            @Override
            public void call(Media media) {
                sendPickData(media);
            }
        });

        // Moves onto the main thread before touching the toolbar. The emitted count is ignored,
        // because updateToolbar reads the selection state from the adapter again.
        adapter.selectionCount().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                updateToolbar();
            }
        });

        // Any emission redraws the whole grid; the payload itself is unused.
        connect(presenter.debugMediaObservable(), new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });

        // Selecting a tag reloads the library filtered by that tag's id, while unselecting reloads
        // with id 0.
        connect(tagBar.selectTagEvent, new Action1<Tag>() {
            @Override
            public void call(Tag tag) {
                loadLibrary(tag.id);
            }
        });

        connect(tagBar.unselectTagEvent, new Action1<Tag>() {
            @Override
            public void call(Tag tag) {
                loadLibrary();
            }
        });
    }

    private void bindAction(final PickPresenter presenter) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopEditing();
            }
        });
    }


    /**
     * An empty list only hides the bar; the tags it showed before are left in place.
     */
    public void setTags(List<Tag> tagList) {
        if (tagList.size() > 0) {
            tagBar.setVisibility(View.VISIBLE);
            tagBar.setTags(tagList);
        } else {
            tagBar.setVisibility(View.GONE);
        }
    }


    final void sendPickData(final Media media) {
        // A null or empty path stops here with a short toast, so the steps below always get a
        // non-empty path.
        String path = MediaUtils.getMediaPath(media);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.shortShow(activity, "文件路径解析错误");
            return;
        }

        // Paths starting with "http" are downloaded first, while anything else, such as
        // /sdcard/DCIM/a.jpg, is returned directly.
        if (path == null || !path.startsWith("http")) {
            sendIntent(path);
        } else {
            // Remote media is downloaded first and then returned as a local file
            final ProgressDialog dialog = new ProgressDialog(activity);
            FileDownloadManager manager = FileDownloadManager.getInstance(activity.getApplicationContext());
            // The download task is keyed by the media id as a string and uses the app's media
            // image HTTP client.
            manager.putTask(App.getInstance().provideMediaImageHttpClient(), path, String.valueOf(MediaUtils.getMediaId(media)), new DownloadTaskListener() {
                @Override
                public void preDownload() { }

                @Override
                public void updateProcess(DownloadTask task) {
                    dialog.setProgress(task.getDownloadPercent());
                }

                @Override
                public void finishDownload(DownloadTask task, File file) {
                    dialog.dismiss();
                    // Moves the download to the media's original-file location. If the rename
                    // fails, the downloaded file's own path is returned instead.
                    File targetFile = MediaLoader.getOriginalFile(media);
                    if (file.renameTo(targetFile))
                        sendIntent(targetFile.getAbsolutePath());
                    else
                        sendIntent(file.getAbsolutePath());
                }

                @Override
                public void errorDownload(int errorCode) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    final void sendIntent(String path) {
        Intent data = new Intent();
        // When decoding succeeds, an oriented bitmap is attached as the "data" extra. The file Uri
        // is set in either case, so a failed decode still returns the path.
        Bitmap bitmap = BitmapUtils.decodeImageBitmap(path, 100, 1024);
        if (bitmap != null) {
            bitmap = BitmapUtils.orientBitmap(bitmap, path);
            L.d(null, "size: " + bitmap.getByteCount());
            data = IntentUtils.getImageIntent(data);
            data.putExtra("data", bitmap);
        }

        Uri uri = Uri.fromFile(new File(path));
        data = IntentUtils.getImageIntent(data);
        data.setData(uri);

        // The caller receives the Uri and, when decoding succeeded, the bitmap, and then this
        // activity finishes.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Tag id 0 is the value used when no tag is selected. Only onNext is overridden, and each
     * emitted section list goes to refresh.
     */
    final void loadLibrary() {
        presenter.loadLibrary(0).subscribe(new IgnoreErrorSubscriber<List<MediaSection>>() { @Override public void onNext(List<MediaSection> sections) { refresh(sections); } });
    }

    final void loadLibrary(long tagId) {
        presenter.loadLibrary(tagId).subscribe(new IgnoreErrorSubscriber<List<MediaSection>>() { @Override public void onNext(List<MediaSection> sections) { refresh(sections); } });
    }

    /**
     * Both the close icon and onBackPressed end here, handing cancellation to the presenter.
     */
    final void stopEditing() {
        presenter.selectCancel();
    }

    /**
     * A null list leaves the grid untouched. After new sections are set, any selection the
     * presenter restored is applied to the adapter again, so it follows a reload.
     */
    final void refresh(List<MediaSection> sections) {
        if (sections != null) {
            mosaicView.setSectionList(sections);
            Set<MediaKey> selection = presenter.getRestoredSelection();
            if (selection != null) {
                adapter.setSelection(selection);
            }
        }
    }


    /**
     * In multiple choice, done is enabled only when something is selected, and the title then
     * shows the count; for example, three selected items format select_count with 3. In single
     * choice, the done item is hidden and the plain title is shown.
     */
    final void updateToolbar() {
        if (isMultipleChoice) {
            if (adapter == null || !adapter.hasSelection()) {
                toolbar.getMenu().findItem(R.id.action_done).setEnabled(false);
                toolbar.setTitle(title);
                toolbar.refreshMenu();
            } else {
                toolbar.getMenu().findItem(R.id.action_done).setEnabled(true);
                toolbar.setTitle(context.getString(R.string.select_count, adapter.getSelectionCount()));
                toolbar.refreshMenu();
            }
        } else {
            toolbar.getMenu().findItem(R.id.action_done).setVisible(false);
            toolbar.setTitle(title);
        }
    }
}
