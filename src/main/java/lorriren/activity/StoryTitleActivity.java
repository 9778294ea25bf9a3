/*
 * Lets the user enter a title, prefilled from the intent, and suggests titles fetched from the api
 * for the media ids passed in. onCreate wires OK and cancel so that they return the title or a
 * cancellation as the activity result. It then starts a background suggestion request whose list
 * is shown on the screen. That request's subscription is kept so that onDestroy can end it.
 */
package lorriren.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.api.Api;
import lorriren.ui.MvpActivity;
import lorriren.ui.presenter.StoryTitlePresenter;
import lorriren.ui.screen.StoryTitleScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class StoryTitleActivity extends MvpActivity<StoryTitlePresenter, StoryTitleScreen> {

    /**
     * Boxed copy of the intent's long[] so that Arrays.asList yields a List<Long>; with a
     * primitive array it would give a one-element list holding the array.
     */
    Long[] mediaIds;
    private Subscription suggestionSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_name);
        screen = new StoryTitleScreen(getWindow().getDecorView());

        String title = getIntent().getStringExtra("title");
        // Without a non-empty "title" extra the screen keeps its own initial text.
        if (!TextUtils.isEmpty(title)) {
            screen.setTitle(title);
        }

        connect(screen.cancelClickEvent, provideCancelClickEvent());
        // The result intent carries the chosen title under "title", the same key used to prefill
        // it.
        connect(screen.okClickEvent, new Action1<String>() {
            @Override
            public void call(String title) {
                Intent intent = new Intent();
                intent.putExtra("title", title);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        long[] ids = getIntent().getLongArrayExtra("mediaIds");
        mediaIds = new Long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mediaIds[i] = ids[i];
        }
        // The suggestions are asked for the media ids, so they are loaded once the ids are read.
        suggestionSubscription = loadSuggestionTitle().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> strings) {
                        screen.setSuggestList(strings);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a suggestion result that arrives after destruction from updating the
        // screen.
        if (suggestionSubscription != null) {
            suggestionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @NonNull
    private Action1<Void> provideCancelClickEvent() {
        // Cancelling returns RESULT_CANCELED with no data, so the caller gets no title back.
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setResult(RESULT_CANCELED);
                finish();
            }
        };
    }

    private Observable<List<String>> loadSuggestionTitle() {
        // The api call runs synchronously inside the subscription on an io thread, emitting one
        // list and completing; the suggestion array is wrapped as a fixed-size list.
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                Api api = (Api) App.getInstance().getBean("api");
                // The second argument is always an empty list, and the suggestions depend only on
                // mediaIds.
                subscriber.onNext(Arrays.asList(api.getSuggestionNames(Arrays.asList(mediaIds), new ArrayList<Long>()).data));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}
