/*
 * Fetches suggested names for a new stream built from the given cloud media ids and cvIds,
 * optionally starting from an existing stream, and emits them once as a list after work on an io
 * thread.
 */
package lorriren.ui.presenter;

import lorriren.App;
import lorriren.model.api.Api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class GenerateNewStreamPresenter {
    final Api api;

    public GenerateNewStreamPresenter() {
        api = (Api) App.getInstance().getBean("api");
    }


    public Observable<List<String>> loadSuggestName(final long fromStreamId, final List<Long> cloudMediaIds, final List<Long> cvIds) {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> stringList = new ArrayList<>();
                String[] stringArray;
                // A positive fromStreamId selects the API overload that takes the source stream;
                // zero or a negative value uses the one without it.
                if (fromStreamId > 0L) {
                    stringArray = api.getSuggestionNames(fromStreamId, cloudMediaIds, cvIds).data;
                } else {
                    stringArray = api.getSuggestionNames(cloudMediaIds, cvIds).data;
                }
                // A null or empty array yields an empty list, so subscribers never receive null.
                if (stringArray != null && stringArray.length > 0) {
                    Collections.addAll(stringList, stringArray);
                }
                subscriber.onNext(stringList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

}
