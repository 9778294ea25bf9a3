/*
 * Drives the liked-media grid screen. It binds its views from the activity, sets up a normal
 * toolbar and an edit toolbar that ModeToolbar swaps between, and fills a three-column MosaicView
 * through a MosaicAdapter in choice-capable mode. User actions come out as PublishSubjects:
 * share-bar menu items, load-more requests, and tapping a tile to preview it. The presenter pushes
 * data back through setData, appendData, setHasMore, setLoadingMore and the progress methods. Edit
 * mode starts when the adapter reports a start-selection event, and it ends through stopEdit,
 * which runs from the close icon or when the selection count falls to zero.
 */
package lorriren.ui.screen;

import android.content.Context;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Stream;
import lorriren.ui.GlideActivity;
import lorriren.ui.Screen;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.view.ViewMode;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.ModeToolbar;
import lorriren.ui.widget.ShareBar;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicConfig;
import lorriren.ui.widget.mosaic.MosaicView;

import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;

import flow.Layout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.compat.DisplayCompat;
import solid.util.ViewUtils;

import tc.lorriren.R;

@Layout(R.layout.activity_liked_medias)
public class LikedMediasScreen extends Screen {

    @Bind(R.id.mosaic_view)   MosaicView mosaicView;
    @Bind(R.id.toolbar)       Toolbar    toolbar;
    @Bind(R.id.edit_toolbar)  Toolbar    editToolbar;
    @Bind(R.id.share_bar)     ShareBar   shareBar;
    @Bind(R.id.progress)      ProgressBar progress;
    @Bind(R.id.empty)         public TextView empty;

    /**
     * Emits the selected media when the download action is picked. This field is public, while the
     * other subjects are exposed through getters.
     */
    public PublishSubject<List<Media>> batchDownloadEvent;

    /**
     * These subjects are plain PublishSubjects, so a subscriber only sees events emitted after it
     * subscribes.
     */
    PublishSubject<Void>                    onLoadMoreEvent;
    PublishSubject<List<Media>>             removeEvent;
    PublishSubject<Pair<ShareTarget, List<Media>>> shareEvent;
    PublishSubject<List<Media>>             saveToLibEvent;

    MosaicAdapter adapter;
    ModeToolbar   modeToolbar;

    /**
     * The subjects are created before any listener is registered, so the menu and adapter
     * callbacks never emit into a null field.
     */
    public LikedMediasScreen(final GlideActivity activity) {
        super();
        batchDownloadEvent = PublishSubject.create();
        onLoadMoreEvent = PublishSubject.create();
        removeEvent = PublishSubject.create();
        shareEvent = PublishSubject.create();
        saveToLibEvent = PublishSubject.create();

        // Binding happens before any bound view is used, because toolbar, editToolbar, shareBar
        // and mosaicView stay null until then.
        ButterKnife.bind(this, activity);

        toolbar.setTitle(activity.getString(R.string.liked_medias));
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopEdit();
            }
        });
        // The edit toolbar starts hidden, and modeToolbar.setEditing(false) below also puts the
        // screen into view mode.
        editToolbar.setVisibility(View.GONE);

        shareBar.inflateMenu(R.menu.stream_actions);
        shareBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The selected media are copied into a new list, so the emitted list does not
                // change if the adapter's selection map changes later.
                List<Media> medias = new ArrayList<>();
                for (Media media : adapter.getSelection().values()) {
                    medias.add(media);
                }
                // The count is taken once and goes only to the analytics calls below.
                int count = medias.size();

                // Each share item wraps the same media list with a different ShareTarget. An id
                // that matches no case emits nothing, but the click is still reported as handled.
                switch (item.getItemId()) {
                    case R.id.action_download:
                        batchDownloadEvent.onNext(medias);
                        break;
                    case R.id.action_remove:
                        removeEvent.onNext(medias);
                        AnalyticKit.deleteMedia("Stream", count);
                        break;
                    case R.id.action_share_to_friends:
                        shareEvent.onNext(Pair.create(ShareTarget.ofCreate(medias), medias));
                        AnalyticKit.createStream("Stream", count);
                        break;
                    case R.id.action_share_to_weixin_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT), medias));
                        AnalyticKit.shareToWeiChat("Stream", count);
                        break;
                    case R.id.action_share_to_weixin_pyq:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT), medias));
                        AnalyticKit.shareToPyq("Stream", count);
                        break;
                    case R.id.action_share_to_weibo:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT), medias));
                        AnalyticKit.shareToWeibo("Stream", count);
                        break;
                    case R.id.action_share_to_qq_friend:
                        shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT), medias));
                        AnalyticKit.shareToQQ("Stream", count);
                        break;
                    case R.id.action_share_to_app:
                        shareEvent.onNext(Pair.create(ShareTarget.ofApp(), medias));
                        break;
                    case R.id.action_share_to_stream:
                        shareEvent.onNext(Pair.create(ShareTarget.ofStream(), medias));
                        AnalyticKit.addMediaToStream("Stream", count);
                        break;
                    case R.id.action_save_to_lib:
                        saveToLibEvent.onNext(medias);
                        break;
                }
                return true;
            }
        });

        modeToolbar = new ModeToolbar(toolbar, editToolbar, shareBar);
        modeToolbar.setEditing(false);

        // The default display gives the full screen width, which is used to size the grid columns.
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int maxCols = 3;

        // The grid gets the screen width minus 24 dp. On a 1080-pixel-wide display where 24 dp is
        // 72 pixels, 1008 pixels are passed together with three columns.
        int containerWidth = DisplayCompat.getWidth(display) - ViewUtils.dp2px(activity, 24);
        mosaicView.setColCount(maxCols, containerWidth);

        // The grid info is read after setColCount, so the adapter is built with the column layout
        // just set.
        MosaicConfig info = mosaicView.getGridInfo();
        adapter = new MosaicAdapter(activity, info, activity.getRequestManager(), false, ViewMode.ViewChoice) {
            @Override
            protected boolean onLoadMore(LoadMoreViewHolder holder) {
                // The subject carries Void, so null is the only value emitted. It tells the
                // presenter to fetch the next page.
                onLoadMoreEvent.onNext(null);
                return true; // handled
            }
        };
        mosaicView.setAdapter(adapter);

        // The edit toolbar title shows the live selection count. If the count drops to 0 while the
        // adapter is in Choice state, edit mode ends by itself.
        connect(selectionCountEvent(), new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                editToolbar.setTitle(String.format("选中了%d张图片", count));
                if (count == 0 && adapter.getState() == ViewState.Choice) {
                    stopEdit();
                }
            }
        });

        // The order matters: the grid enters edit mode, the adapter switches to Choice, the
        // initial keys become selected, and then the edit toolbar and share bar are shown.
        connect(startSelectionEvent(), new Action1<Set<MediaKey>>() {
            @Override
            public void call(Set<MediaKey> mediaKeys) {
                mosaicView.startEdit();
                adapter.setState(ViewState.Choice);
                adapter.setSelection(mediaKeys);
                modeToolbar.setEditing(true);
            }
        });

        connect(adapter.viewEvent, new Action1<Media>() {
            @Override
            public void call(Media media) {
                // The preview gets the tapped media's key as a string and every section currently
                // held by the adapter.
                NavUtils.gotoLikedMediaPreview(activity, media.getKey().toString(), adapter.getSections());
            }
        });
    }

    /**
     * The getters return the subjects themselves, so a holder can subscribe to them and also emit
     * into them.
     */
    public PublishSubject<Void> getOnLoadMoreEvent() {
        return onLoadMoreEvent;
    }

    public PublishSubject<List<Media>> getRemoveEvent() {
        return removeEvent;
    }

    public PublishSubject<List<Media>> getSaveToLibEvent() {
        return saveToLibEvent;
    }

    public PublishSubject<Pair<ShareTarget, List<Media>>> getShareEvent() {
        return shareEvent;
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * This comes from adapter.viewEvent(), while the constructor subscribes through the
     * adapter.viewEvent field.
     */
    public Observable<Media> getViewEvent() {
        return adapter.viewEvent();
    }

    /**
     * The map's values become the grid's sections, in the map's own iteration order, replacing
     * what is shown.
     */
    public void setData(Map<Stream, MediaSection> sections) {
        List<MediaSection> ss = new ArrayList<>(sections.values());
        mosaicView.setSectionList(ss);
    }

    /**
     * Same conversion as setData, but the sections are added after the existing ones instead of
     * replacing them.
     */
    public void appendData(Map<Stream, MediaSection> sections) {
        List<MediaSection> ss = new ArrayList<>(sections.values());
        mosaicView.appendSectionList(ss);
    }

    /**
     * Passed to the adapter, which decides whether a load-more row can trigger onLoadMore.
     */
    public void setHasMore(boolean hasMore) {
        adapter.setHasMore(hasMore);
    }

    public void setLoadingMore(boolean loadingMore) {
        adapter.setLoadingMore(loadingMore);
    }

    public Observable<Integer> selectionCountEvent() {
        return adapter.selectionCount();
    }

    public Observable<Set<MediaKey>> startSelectionEvent() {
        return adapter.startSelectionEvent();
    }

    public Observable<Void> selectAllEvent() {
        return adapter.selectAll();
    }

    public Observable<Void> selectNoneEvent() {
        return adapter.selectNone();
    }

    /**
     * Undoes the start-selection steps: the adapter goes back to View state, the grid leaves edit
     * mode, and the normal toolbar returns.
     */
    public void stopEdit() {
        adapter.setState(ViewState.View);
        mosaicView.stopEdit();
        modeToolbar.setEditing(false);
    }
}
