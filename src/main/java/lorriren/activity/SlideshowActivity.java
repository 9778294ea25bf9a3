/*
 * Runs a slideshow over a media list stored in the share bucket. It feeds the screen's play,
 * previous, next and close events to the presenter and to finish(). The presenter's forward and
 * backward slide streams, tip toggles, load signal and end-of-playback signal drive the screen.
 * Every subscription is made before setMediaList is called, so any event that call triggers
 * already has a subscriber.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.View;

import lorriren.R;
import lorriren.presenter.SlideshowPresenter;
import lorriren.preview.model.PreviewItem;
import lorriren.ui.PresenterActivity;
import lorriren.ui.screen.SlideshowScreen;
import lorriren.ui.share.ShareBucket;

import rx.functions.Action1;
import lorriren.presentation.ServiceLocator;

import java.util.List;

public class SlideshowActivity extends PresenterActivity<SlideshowPresenter, SlideshowScreen> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slideshow);

        presenter = new SlideshowPresenter(this);
        screen = new SlideshowScreen(getWindow().getDecorView());

        // Each pair carries the slide's title, kind and transition in first and the item to show
        // in second; this stream changes the photo with showNextPhoto unless the kind is 0.
        subscribe(presenter.forwardSlides, new Action1<Pair<SlideshowPresenter.Slide, PreviewItem>>() {
            @Override
            public void call(final Pair<SlideshowPresenter.Slide, PreviewItem> pair) {
                screen.title.setText(pair.first.title);

                // The zoom animation gets true only for kind 0, the same case that later uses
                // showPhoto instead of a directional change.
                screen.animateZoom(pair.first.kind == 0);


                // The photo change waits 200 ms after the title and zoom update, so it runs after
                // this callback returns.
                screen.switcher.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable checks the screen field before using it, because
                        // the field may be null by the time the runnable runs.
                        if(screen != null) {
                            if (pair.first.kind == 0) {
                                screen.showPhoto(pair.second, pair.first.transition);
                            } else {
                                screen.showNextPhoto(pair.second, pair.first.transition);
                            }
                        }
                    }
                }, 200);
            }
        });

        // Mirrors the forward handler except that a kind other than 0 moves back with
        // showPreviousPhoto.
        subscribe(presenter.backwardSlides, new Action1<Pair<SlideshowPresenter.Slide, PreviewItem>>() {
            @Override
            public void call(final Pair<SlideshowPresenter.Slide, PreviewItem> pair) {
                screen.title.setText(pair.first.title);

                screen.animateZoom(pair.first.kind == 0);

                screen.switcher.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(screen != null) {
                            if (pair.first.kind == 0) {
                                screen.showPhoto(pair.second, pair.first.transition);
                            } else {
                                screen.showPreviousPhoto(pair.second, pair.first.transition);
                            }
                        }
                    }
                }, 200);
            }
        });

        // A true value from the toggle starts playback in the presenter and false pauses it.
        subscribe(screen.playToggle, new Action1<Boolean>() {
            @Override
            public void call(Boolean playing) {
                if (playing)
                    presenter.play();
                else
                    presenter.pause();
            }
        });

        subscribe(screen.closeSubject, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });

        subscribe(presenter.tipToggles, new Action1<Boolean>() {
            @Override
            public void call(Boolean playing) {
                if (playing)
                    screen.showTip();
                else
                    screen.hideTip();
            }
        });

        // Hides the progress view once the presenter reports that the list has loaded.
        subscribe(presenter.loaded, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                screen.progress.setVisibility(View.GONE);
            }
        });

        subscribe(screen.prevSubject, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.previous();
            }
        });

        subscribe(screen.nextSubject, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.next();
            }
        });

        subscribe(presenter.playbackEnded, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // When playback ends, the bars are shown again and the playing flag and button
                // image are reset so the screen matches the stopped state.
                screen.toolbar.setVisibility(View.VISIBLE);
                screen.bottomBar.setVisibility(View.VISIBLE);
                screen.playing = false;
                screen.playBtn.setImageResource(R.drawable.slide_play_selector);
            }
        });
        // The media list is read from the shared bucket under a fixed key and passed to the
        // presenter unchecked as a raw List.
        ShareBucket shareBucket = (ShareBucket) ServiceLocator.getInstance().get("share_bucket");
        List data = (List) shareBucket.get("slideshow.media_list");
        presenter.setMediaList(data);
    }

    @Override
    protected void onDestroy() {
        // Pauses the presenter before the activity is torn down.
        presenter.pause();
        super.onDestroy();
    }
}
