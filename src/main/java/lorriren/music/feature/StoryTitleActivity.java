/*
 * Lets the user enter a story title, prefilled from the intent and offered suggestions fetched for
 * the story's media ids. OK returns the typed title as a RESULT_OK extra and cancel returns
 * RESULT_CANCELED; both close the screen with the close transition. Suggestions are loaded on the
 * io scheduler and shown on the main thread once they arrive.
 */
package lorriren.music.feature;

import android.content.Intent;
import android.os.Bundle;

import lorriren.ActivityTransition;
import lorriren.ResponseUnwrapper;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Subscriber;
import lorriren.SimpleSubscriber2;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.model.api.Api;
import lorriren.SimpleSubscriber2;
import lorriren.music.R;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseActivity2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoryTitleActivity extends BaseActivity2<Object, StoryTitleScreen> {

	private Long[] mediaIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_name);
		screen = new StoryTitleScreen(getWindow().getDecorView());
		String title = getIntent().getStringExtra("title");
		screen.nameEdit.setText(title);
		bind(screen.cancelRelay, cancelCallback());
		// The title sent by the screen goes back under the same "title" key the activity was
		// started with.
		bind(screen.okRelay, title1 -> {
			Intent intent = new Intent();
			intent.putExtra("title", title1);
			setResult(RESULT_OK, intent);
			finish();
		});
		// The launching intent must carry mediaIds; without it the array is null and reading its
		// length throws.
		long[] integers = getIntent().getLongArrayExtra("mediaIds");
		// The ids are boxed into Long[] because Arrays.asList on a long[] would give a one-element
		// list holding the array.
		mediaIds = new Long[integers.length];
		for (int i = 0; i < integers.length; i++) {
			mediaIds[i] = integers[i];
		}
		// The subscription is registered with the activity through addSubscription.
		addSubscription(loadTitles()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SimpleSubscriber2<List<String>>() {
					@Override
					public void onNext(List<String> strings) {
						screen.showSuggestions(strings);
					}
				}));
	}

	private Action1<Void> cancelCallback() {
		return c -> {
			setResult(RESULT_CANCELED);
			finish();
		};
	}

	@Override
	public void finish() {
		// Overriding finish makes the close transition apply on OK, on cancel and on any other
		// close.
		super.finish();
		ActivityTransition.applyCloseTransition(this);
	}

	private Observable<List<String>> loadTitles() {
		// The suggestion request runs only when subscribed, on the io scheduler, and blocks that
		// thread until the response is unwrapped.
		return Observable.create(new Observable.OnSubscribe<List<String>>() {
			@Override
			public void call(Subscriber<? super List<String>> sub) {
				Api apiService = (Api) ServiceLocator.getInstance().get("api");
				// The response data array becomes a fixed-size list, which is handed to the
				// subscriber before completion is signalled.
				sub.onNext(Arrays.asList(ResponseUnwrapper.execute(apiService.getSuggestionNames(Arrays.asList(mediaIds),
						new ArrayList<>())).data));
				sub.onCompleted();
			}
		}).subscribeOn(Schedulers.io());
	}
}
