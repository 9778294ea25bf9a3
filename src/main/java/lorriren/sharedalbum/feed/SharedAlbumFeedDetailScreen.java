/*
 * Wraps the feed detail layout for the activity: it binds views from the activity, builds a
 * FeedAdapter over the presenter's feed and media models, and exposes adapter and input events as
 * observables. Typed text leaves through commentSubject when send is tapped, and the send button
 * is enabled only while the input holds text. setFeed records the entry shown so a media preview
 * can pass its content along.
 */
package lorriren.sharedalbum.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.Analytics2;
import lorriren.ServiceLocator2;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import rx.functions.Action1;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.presentation.module.proxy.SharedAlbumProxy;
import lorriren.presentation.ui.BaseScreen;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.R;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.widget.EmptyView;

import java.util.List;

public class SharedAlbumFeedDetailScreen extends BaseScreen {
    @BindView(R.id.list) RecyclerView feedView;
    @BindView(R.id.empty_view) EmptyView errorView;
    @BindView(R.id.input_layout) View inputLayout;
    @BindView(R.id.input_view) EditText inputView;
    @BindView(R.id.btn_send_comment) View btnSendComment;

    private String logTag = "Ep_" + SharedAlbumFeedDetailScreen.class.getSimpleName();
    private Activity activity;
    private FeedAdapter feedAdapter;
    private FeedListPresenter model;
    /**
     * A PublishSubject drops values emitted before anyone subscribes; the activity subscribes
     * right after constructing this screen.
     */
    private PublishSubject<String> commentSubject = PublishSubject.create();
    /**
     * Null until setFeed is first called; buildPreviewCall reads its content.
     */
    private FeedData currentFeed;

    /**
     * Binds views at once, so the activity's content view must already be set.
     */
    public SharedAlbumFeedDetailScreen(Activity activity, FeedListPresenter model) {
        this.activity = activity;
        this.model = model;
        setupViews();
    }

    private void setupViews() {
        ButterKnife.bind(this, activity);
        feedAdapter = new FeedAdapter(activity, feedView, model.getFeedModel(), model.getMediaModel());
        // Sets the initial button state from whatever text the input already holds.
        setSendEnabled(!TextUtils.isEmpty(inputView.getText()));
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty only checks length, so whitespace alone enables sending.
                setSendEnabled(!TextUtils.isEmpty(s));
            }
        });
        inputView.setFocusable(true);
        inputView.requestFocus();
        btnSendComment.setOnClickListener(this::onSendClick);
        // Each preview click from the adapter opens the media preview.
        feedAdapter.previewClicks().subscribe(this::dispatchPreview);
    }

    void onSendClick(View view) {
        // The text is emitted as typed, without trimming.
        commentSubject.onNext(inputView.getText().toString());
    }

    void dispatchPreview(Pair<List<Media>, Media> pair) throws Exception {
        // A fresh preview action is built for every click, logging the counter each time.
        buildPreviewCall().call(pair);
    }

    public Observable<View> getClickStream() {
        return feedAdapter.msgClicks();
    }

    public Observable<Pair<NSharedAlbumFeedCommentData, Integer>> getCommentClickStream() {
        return feedAdapter.commentActions();
    }

    public void setMedia(Stream mItem) {
        feedAdapter.setStream(mItem);
    }

    /**
     * Takes a Context so the activity can pass itself to reach the input method service.
     */
    public void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only shows the keyboard, so a call while the keyboard is
        // showing leaves it visible.
        imm.showSoftInput(inputView, 0);
    }

    public void setHint(CharSequence hint) {
        inputView.setHint(hint);
    }

    /**
     * Returns the adapter's delete requests, which drive the activity's confirm-and-delete chain.
     */
    public Observable<String> getTextStream() {
        return feedAdapter.deleteRequests();
    }

    public void setDraft(String comment) {
        // Forwards the activity's label to the adapter's delete request.
        feedAdapter.requestDelete(comment);
    }

    /**
     * Casts the stored activity to FragmentActivity and PhotosTab, so any other Activity throws
     * ClassCastException; setFeed must have run first or currentFeed is null.
     */
    private Action1<? super Pair<List<Media>, Media>> buildPreviewCall() {
        Analytics2.logCounter("enterPreview", "1");
        return ServiceLocator2.get(SharedAlbumProxy.class)
                .previewMedia((FragmentActivity) activity, model.getAlbumModel(), currentFeed.content, (PhotosTab) activity);
    }

    public Observable<View> getViewStream() {
        return feedAdapter.narrowWordsClicks();
    }

    public void showPhotos(List<Media> photos, int nextCursor) {
        // nextCursor is forwarded for the adapter's paging of the feed's media.
        feedAdapter.addPhotos(photos, nextCursor);
    }

    public void setFeed(FeedData data) {
        currentFeed = data;
        feedAdapter.setFeed(data);
    }

    /**
     * The error state hides the list and input box and shows the empty view with the check-network
     * title; the normal state reverses this.
     */
    public void showError(boolean isError) {
        if (isError) {
            errorView.setVisibility(View.VISIBLE);
            feedView.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.clear()
                    .setTitleRes(R.string.network_toast_checkNetwork)
                    .setIndicatorResource(R.drawable.blank_search);
        } else {
            errorView.setVisibility(View.GONE);
            feedView.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
        }
    }

    public Observable<Boolean> getLikeStream() {
        return feedAdapter.likeClicks();
    }

    public void setSendEnabled(boolean b) {
        btnSendComment.setEnabled(b);
        btnSendComment.setClickable(b);
        // A disabled button is drawn at half opacity.
        btnSendComment.setAlpha(b ? 1 : 0.5f);
    }

    public Observable<String> getSubject() {
        // Returns the subject itself, typed as a plain Observable.
        return commentSubject;
    }

    public void clearInput() {
        inputView.setText("");
    }

    public Rect getMediaRect(Media media) {
        // Delegates to the adapter, which knows where each media item is drawn.
        return feedAdapter.getMediaRect(media);
    }
}
