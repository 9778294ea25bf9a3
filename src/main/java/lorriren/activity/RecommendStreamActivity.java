/*
 * Shows the media of one recommended card and lets the user save a selection, ignore the card or
 * cancel. Intent extras configure both the StreamPresenter and the screen. The presenter does the
 * saving and ignoring, and the activity finishes when either one reports success or when cancel is
 * clicked. The media ids from the intent are loaded through the presenter and then bound to the
 * screen.
 */
package lorriren.activity;

import android.os.Bundle;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.ui.ScreenActivity;
import lorriren.ui.presenter.StreamPresenter;
import lorriren.ui.screen.RecommendStreamScreen;

import java.util.ArrayList;
import java.util.List;

import solid.f.n;

public class RecommendStreamActivity extends ScreenActivity<StreamPresenter, RecommendStreamScreen> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_stream);

        long cardId = getIntent().getLongExtra("card_id", 0);
        String title = getIntent().getStringExtra("title");
        String subtitle = getIntent().getStringExtra("subtitle");
        long createdAt = getIntent().getLongExtra("created_at", 0);
        // The media_id extra must be present; each string is converted to a Long before loading.
        ArrayList<String> mediaIdStrings = getIntent().getStringArrayListExtra("media_id");
        ArrayList<Long> mediaIds = new ArrayList<>();
        for (String s : mediaIdStrings) {
            mediaIds.add(n.a(s));
        }

        presenter = new StreamPresenter(this, cardId);
        screen = new RecommendStreamScreen(this, cardId, title, subtitle, createdAt);

        subscribe(presenter.savedEvents, new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        subscribe(presenter.ignoredEvents, new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        subscribe(screen.cancelClicks, new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        subscribe(screen.saveClicks, new rx.functions.Action1<List<Long>>() {
            @Override
            public void call(List<Long> longs) {
                // Only the ids the screen emits are saved. The activity closes on the presenter's
                // savedEvents, not here.
                presenter.saveMedias(longs);
            }
        });

        subscribe(screen.ignoreClicks, new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Ignoring applies to the whole card held by the presenter.
                presenter.ignoreCard();
            }
        });

        // Binding waits for the presenter's loaded Media list and passes the controller context to
        // the screen.
        presenter.loadMedias(mediaIds).a(rx.android.schedulers.AndroidSchedulers.a()).b(new rx.functions.Action1<ArrayList<Media>>() {
            @Override
            public void call(ArrayList<Media> mediaList) {
                screen.bindPhotos(mediaList, getControllerContext());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
