/*
 * Lets the user pick a title for a story and hands it back to the caller as the activity result.
 * It builds the title screen over the decor view, prefills any incoming title, and subscribes to
 * the screen's confirm and cancel subjects. Confirm finishes with RESULT_OK and the title; cancel
 * finishes with RESULT_CANCELED. Meanwhile it requests name suggestions for the incoming media ids
 * on the io scheduler and shows them on the main thread. The subscription is kept so onDestroy can
 * stop delivery.
 */
package lorriren.ui.feature.story;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import lorriren.R;
import lorriren.model.api.ApiService;
import lorriren.ResponseUnwrapper;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.base.BaseActivity;
import solid.rx.ValueSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class StoryTitleActivity extends BaseActivity<Object, StoryTitleScreen> {
    private Long[] mediaIds;
    private Subscription suggestionsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_story_name);

        // Must follow setContentView, because binding looks up views in the inflated layout.
        this.screen = new StoryTitleScreen(this.getWindow().getDecorView());

        String name = this.getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(name)) {
            this.screen.setName(name);
        }

        this.subscribe(this.screen.cancelClicks, this.createCancelAction());

        rx.functions.Action1<String> onConfirm = this::finishWithTitle;
        this.subscribe(this.screen.nameConfirmed, onConfirm);

        // The media ids are read by the suggestion request on a background thread
        long[] longs = this.getIntent().getLongArrayExtra("mediaIds");
        // The array is read without a null check, so callers must always pass a mediaIds extra. It
        // is boxed into Long[] so that Arrays.asList yields a List<Long>; on a long[] it would
        // yield a one-element list holding the array.
        this.mediaIds = new Long[longs.length];
        for (int i = 0; i < longs.length; i++) {
            long id = longs[i];
            this.mediaIds[i] = id;
        }

        Observable<List<String>> observable = this.loadSuggestions();
        this.suggestionsSubscription = observable
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ValueSubscriber<Object>() {
                    @Override
                    public void onNext(Object value) {
                        // Unchecked cast; the only value emitted is the List<String> from
                        // loadSuggestions.
                        showSuggestions((List<String>) value);
                    }

                    public void showSuggestions(List<String> suggestions) {
                        screen.showSuggestions(suggestions);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (this.suggestionsSubscription != null) {
            // Stops a late result from reaching the screen of a destroyed activity.
            this.suggestionsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    void finishWithTitle(String title) {
        Intent intent = new Intent();
        // The same "title" key that brought the starting name in carries the chosen one back.
        intent.putExtra("title", title);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private rx.functions.Action1<Void> createCancelAction() {
        return this::onCancelled;
    }

    void onCancelled(Void unused) {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    /**
     * Observable.create is lazy, so the request starts only on subscribe. It then runs
     * synchronously inside call on an io thread.
     */
    private Observable<List<String>> loadSuggestions() {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                ApiService service = (ApiService) ServiceLocator.getInstance().get("api");

                // Arrays.asList wraps data as the suggestion list; an empty list makes the screen
                // hide its suggestion part.
                subscriber.onNext(Arrays.asList(ResponseUnwrapper.unwrap(
                        service.getSuggestNames(Arrays.asList(mediaIds), new ArrayList<>())).data));

                // One value, then completion, per subscription.
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }
}
