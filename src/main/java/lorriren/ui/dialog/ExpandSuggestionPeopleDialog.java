/*
 * Shows a people suggestion as a full-screen dialog whose card grows out of a rectangle elsewhere
 * on screen, lets the user pick which of its media to keep, and then accepts or ignores the
 * suggestion through the api. setFeed must come before show: it fills the header, builds a
 * PickSuggestionAdapter over a four-column mosaic with every media selected, and wires the
 * buttons, and show and both animations read the feed and rectangle it stores. show waits for
 * layout, may shrink the mosaic to fit its rows, and then runs animateOpen. Each exit the dialog
 * offers (cancel, back, a successful ignore or accept) goes through animateDismiss, which reverses
 * the opening, releases the selection subscription and only then dismisses.
 */
package lorriren.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.App;
import lorriren.model.api.Api;
import lorriren.model.data.Feed;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Stream;
import lorriren.presenters.Presenters;
import lorriren.ui.adapter.PickSuggestionAdapter;
import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.CardView;
import lorriren.ui.widget.CircleAvatarView;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import solid.compat.DisplayCompat;
import solid.util.MeasureUtils;
import solid.util.ViewUtils;

import tc.lorriren.R;

public class ExpandSuggestionPeopleDialog extends Dialog {
    /**
     * Column count of the mosaic; the row and divider arithmetic in show uses the literals 4 and 3
     * that match this value.
     */
    private static final int COL_COUNT = 4;

    /**
     * Holds the selection-count subscription from setFeed; animateDismiss unsubscribes it, and
     * after that RxJava unsubscribes anything later added to it straight away.
     */
    CompositeSubscription subscription = new CompositeSubscription();
    @Bind(R.id.toolbar)
    View toolbar;
    @Bind(R.id.bg_layout)
    View bgLayout;
    @Bind(R.id.card)
    CardView cardView;
    @Bind(R.id.cancel_button)
    View cancelBtn;
    @Bind(R.id.select_all_btn)
    TextView selectAllBtn;
    @Bind(R.id.save_btn)
    TextView saveBtn;
    @Bind(R.id.ignore_btn)
    View ignoreBtn;
    @Bind(R.id.mosaic_view)
    MosaicView mosaicView;
    @Bind(R.id.title_text)
    TextView titleTextView;
    @Bind(R.id.time_text)
    TextView timeTextView;
    @Bind(R.id.avatar)
    CircleAvatarView avatar;
    Activity activity;
    Feed feed;
    PickSuggestionAdapter adapter;
    Api api;
    /**
     * True while an open or dismiss animation runs; onBackPressed reads it so a back press in
     * mid-animation does not start another dismiss.
     */
    boolean animating;
    /**
     * Screen bounds of the card the dialog expands from; animateOpen starts the card at this top
     * and height, and animateDismiss returns it there.
     */
    private Rect cardRectOnScreen;
    private OnSaveListener saveListener;

    public ExpandSuggestionPeopleDialog(Activity activity) {
        super(activity, R.style.DialogTheme_Translucent);
        // Android rejects a window feature request made after content has been set, so this must
        // stay before setContentView; the window is then sized to the full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_expand_suggestion);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.activity = activity;
        this.api = (Api) App.getInstance().getBean("api");

        // Binding must follow setContentView so the ids resolve to inflated views, and the cancel
        // listener below needs cancelBtn already bound.
        ButterKnife.bind(this);
        cancelBtn.setOnClickListener(provideClickCancelAction());
    }

    /**
     * Stores the state that show and the animations read, so it must run before show; listener may
     * be null because both callbacks check for it.
     */
    public void setFeed(final lorriren.model.data.Feed aFeed, RequestManager glide, Rect rect, OnSaveListener listener) {
        this.cardRectOnScreen = rect;
        this.saveListener = listener;
        this.feed = aFeed;

        if (!TextUtils.isEmpty(aFeed.coverUrl)) {
            glide.asDrawable().load(aFeed.coverUrl).into(avatar);
            avatar.setVisibility(View.VISIBLE);
        } else {
            avatar.setVisibility(View.GONE);
        }
        saveBtn.setText(R.string.accept_people_suggestion);

        titleTextView.setText(aFeed.title);
        if (TextUtils.isEmpty(aFeed.reason)) {
            timeTextView.setText("");
        } else {
            timeTextView.setText(aFeed.reason);
        }

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The mosaic width is the display width less 24dp; on a 1080px display at density 3 that
        // gives 1080 - 72 = 1008px for the four columns.
        int screenWidth = DisplayCompat.getWidth(display) - ViewUtils.dp2px(getContext(), 24f);
        mosaicView.setColCount(COL_COUNT, screenWidth);

        adapter = new PickSuggestionAdapter(activity, mosaicView.getGridInfo(), glide, ViewMode.ChoiceOnly);
        mosaicView.setAdapter(adapter);
        adapter.setMediaList(aFeed.mediaList);
        // Passing the whole media list as the selection opens the dialog with every media picked.
        adapter.setSelection(aFeed.mediaList);
        // Each emitted selection count sets selectAllBtn's label, using the cancel-all text when
        // the count equals feed.mediaCount, and enables save only while at least one media is
        // picked.
        subscription.add(adapter.selectionCount().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == aFeed.mediaCount) {
                    selectAllBtn.setText(R.string.cancel_all_selection);
                } else {
                    selectAllBtn.setText(R.string.select_all);
                }
                saveBtn.setEnabled(integer > 0);
            }
        }));

        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle compares against mediaCount rather than the list size: when
                // everything is selected it clears the selection, and otherwise it selects the
                // whole list.
                if (adapter.getSelectionCount() == aFeed.mediaCount) {
                    adapter.setSelection(new ArrayList<>());
                } else {
                    adapter.setSelection(aFeed.mediaList);
                }
            }
        });
        ignoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is handed to ProgressDialogSubscriber together with the
                // request; on success the listener hears of the ignore before the card animates
                // away.
                ProgressDialog dialog = new ProgressDialog(activity);
                dialog.show();
                Presenters.ignoreSuggestionPeople(api, aFeed.suggestionId)
                        .subscribe(new ProgressDialogSubscriber<Void>(activity, dialog) {

                            @Override
                            public void onNext(Void aVoid) {
                                if (saveListener != null) {
                                    saveListener.onIgnoreSuccess(aFeed);
                                }
                                animateDismiss();
                            }
                        }.success(R.string.suggestion_ignored));
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ids of the media the user left unselected
                Set<Long> ignoreList = new HashSet<>();
                for (Media media : aFeed.mediaList) {
                    ignoreList.add(media.getKey().getMediaId());
                }
                // Removing the selected ids leaves the ignore set. For example, media 1, 2, 3 with
                // 1 and 3 selected sends [2], and a full selection sends an empty list.
                for (MediaKey key : adapter.getSelectionKeys()) {
                    ignoreList.remove(key.getMediaId());
                }
                ProgressDialog dialog = new ProgressDialog(activity);
                dialog.show();
                Presenters.acceptSuggestionPeople(api, aFeed.suggestionId, new ArrayList<>(ignoreList))
                        .subscribe(new ProgressDialogSubscriber<Stream>(activity, dialog) {
                            @Override
                            public void onNext(Stream stream) {
                                // The listener receives the Stream returned by the accept call,
                                // and then the dialog closes through the same animation as cancel.
                                if (saveListener != null) {
                                    saveListener.onSaveSuccess(aFeed, stream);
                                }
                                animateDismiss();
                            }
                        }.success(R.string.accept_stream_success));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses during an animation are dropped, so an opening is not cut short and a
        // dismiss already under way is not started twice.
        if (!animating) {
            animateDismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Waiting for the toolbar to be measured gives the mosaic and card their real sizes before
        // the height arithmetic runs and before animateOpen reads the card's height and screen
        // position.
        MeasureUtils.waitForMeasure(toolbar, new MeasureUtils.OnMeasuredCallback() {
            @Override
            public void onMeasured(View view, int width, int height) {
                // shrink the mosaic to its rows' height when that is less than the space it got
                int rowCount = (feed.mediaCount + 3) / 4;
                int mosaicDividerPixel = getContext().getResources().getDimensionPixelOffset(R.dimen.mosaic_divider);
                // The row count is rounded up, so 6 media give 2 rows. With a 1008px mosaic and an
                // 8px divider, each cell is (1008 - 3 * 8) / 4 = 246px, and two rows need 2 * 246
                // + 8 = 500px.
                int gridSize = (mosaicView.getWidth() - mosaicDividerPixel * 3) / COL_COUNT;
                int mosaicHeight = rowCount * gridSize + mosaicDividerPixel * (rowCount - 1);
                if (mosaicHeight < mosaicView.getHeight()) {
                    mosaicView.getLayoutParams().height = mosaicHeight;
                    cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cardView.requestLayout();
                    // After the card is wrapped, the opening waits for the next measure so that
                    // cardView.getHeight(), the end value of showHeight, is the shrunk height
                    // rather than the old one.
                    MeasureUtils.waitForMeasureNext(toolbar, new MeasureUtils.OnMeasuredCallback() {
                        @Override
                        public void onMeasured(View view, int width, int height) {
                            animateOpen();
                        }
                    });
                } else {
                    animateOpen();
                }
            }
        });
    }

    private View.OnClickListener provideClickCancelAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateDismiss();
            }
        };
    }

    /**
     * deltaY is the distance from the card's laid-out top to the source rectangle's top. A source
     * top of 900 and a card top of 300 give 600, so the card starts 600px lower and slides up to
     * 0.
     */
    final void animateOpen() {
        int[] position = new int[2];
        cardView.getLocationOnScreen(position);
        int deltaY = cardRectOnScreen.top - position[1];

        animating = true;
        AnimatorSet animatorSet = new AnimatorSet();
        // ObjectAnimator drives showHeight through the card's setter of that name, growing the
        // visible height from the source rectangle's height to the card's full height while the
        // toolbar and background fade in.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "alpha", 0, 1),
                ObjectAnimator.ofFloat(bgLayout, "alpha", 0, 1),
                ObjectAnimator.ofFloat(cardView, "translationY", deltaY, 0),
                ObjectAnimator.ofInt(cardView, "showHeight", cardRectOnScreen.height(), cardView.getHeight())
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animating = false;
            }
        });
        animatorSet.start();
    }

    final void animateDismiss() {
        int[] position = new int[2];
        cardView.getLocationOnScreen(position);
        int deltaY = cardRectOnScreen.top - position[1];

        // This mirrors animateOpen: the card slides back to the source rectangle and shrinks to
        // its height while the toolbar and background fade out.
        animating = true;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(toolbar, "alpha", 1, 0),
                ObjectAnimator.ofFloat(bgLayout, "alpha", 1, 0),
                ObjectAnimator.ofFloat(cardView, "translationY", 0, deltaY),
                ObjectAnimator.ofInt(cardView, "showHeight", cardView.getHeight(), cardRectOnScreen.height())
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animating = false;
                // Unsubscribing stops selection updates from reaching the views, and the dialog is
                // dismissed only once the animation has ended.
                subscription.unsubscribe();
                dismiss();
            }
        });
        animatorSet.start();
    }

    /**
     * Callbacks for the two api outcomes; each fires only after its request succeeds, just before
     * the dismiss animation starts.
     */
    public interface OnSaveListener {
        void onSaveSuccess(lorriren.model.data.Feed feed, Stream stream);

        void onIgnoreSuccess(Feed feed);
    }
}
