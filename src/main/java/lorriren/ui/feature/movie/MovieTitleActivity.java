/*
 * Lets the user type or pick a title for a movie and returns it to the caller. onCreate prefills
 * the field from the "title" extra, connects OK and cancel, copies the "mediaIds" extra into boxed
 * Longs and requests title suggestions for those ids. The request runs on an io thread, and the
 * suggestions are shown on the main thread. OK finishes with RESULT_OK and the text in a "title"
 * extra. Cancel finishes with RESULT_CANCELED and no data.
 */
package lorriren.ui.feature.movie;

import android.app.Activity;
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
import rx.functions.Action1;

public class MovieTitleActivity extends BaseActivity<Object, MovieTitleScreen> {

    /**
     * Boxed so that Arrays.asList yields one element per id. On a long[] it would yield a
     * one-element list holding the whole array.
     */
    private Long[] mediaIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_name);

        screen = new MovieTitleScreen(getWindow().getDecorView());

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            screen.setName(title);
        }

        subscribe(screen.cancelClicks, createCancelAction());
        subscribe(screen.okClicks, new Action1<String>() {
            @Override
            public void call(String s) {
                finishWithTitle(s);
            }
        });

        // The ids are copied one by one, because a primitive array cannot be boxed in a single
        // step.
        long[] mediaIdsArray = getIntent().getLongArrayExtra("mediaIds");
        mediaIds = new Long[mediaIdsArray.length];
        for (int i = 0; i < mediaIdsArray.length; i++) {
            mediaIds[i] = mediaIdsArray[i];
        }

        fetchSuggestions().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<List<String>>(){
            @Override
            public void onNext(List<String> suggestions) {
                screen.showSuggestions(suggestions);
            }
        });
    }

    void finishWithTitle(String title) {
        // The text goes back exactly as typed, including an empty string.
        Intent result = new Intent();
        result.putExtra("title", title);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private Action1<Void> createCancelAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onCancelled(aVoid);
            }
        };
    }

    void onCancelled(Void aVoid) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private Observable<List<String>> fetchSuggestions() {
        return Observable.create(
                new Observable.OnSubscribe<List<String>>() {
                    @Override
                    public void call(Subscriber<? super List<String>> subscriber) {
                        ApiService api = (ApiService) ServiceLocator.getInstance().getService("api");

                        // The request sends the movie's media ids and an empty list, and the array
                        // in the response's data becomes the suggestion list.
                        String[] titles = ResponseUnwrapper.unwrap(api.suggestTitles(Arrays.asList(mediaIds), new ArrayList())).data;

                        subscriber.onNext(Arrays.asList(titles));
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(rx.schedulers.Schedulers.io());
    }
}
