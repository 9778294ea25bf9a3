/*
 * Full-screen activity that shows a guide for one album, chosen by a tag id or a person id from
 * the launching intent. onCreate hides the system bars, reads the extras, and finishes with a
 * toast if neither id is set. Otherwise it creates the screen and presenter and starts one of two
 * load chains. Each chain first loads the object whose name becomes the title and, once it
 * arrives, asks for the mosaic sections and hands them to the screen. An analytics event records
 * the "from" extra.
 */
package lorriren.ui.feature.personalalbum;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.model.data.Person;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.ui.base.BaseActivity;
import lorriren.util.analytics.Analytics;

import solid.rx.ValueSubscriber;
import solid.util.Toaster;

import java.util.List;

public class ShufflingGuideActivity extends BaseActivity<ShufflingPresenter, ShufflingScreen> {

    private long tagId;
    private long peopleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shuffling_guide);
        // Below Jelly Bean no flags are set; from Jelly Bean up to KitKat the same flags are used
        // without IMMERSIVE_STICKY, which needs KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final int uiOptions =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }

        // A missing extra reads as 0, which the check below treats as no id.
        tagId = getIntent().getLongExtra("tag_id", 0);
        String from = getIntent().getStringExtra("from");
        peopleId = getIntent().getLongExtra("people_id", 0);

        // With tag_id and people_id both 0 the activity toasts and finishes; the return keeps the
        // screen and presenter from ever being created.
        if (tagId == 0 && peopleId == 0) {
            Toaster.show(this, "invalid tag id");
            finish();
            return;
        }

        // Both must be assigned before the load calls, which use presenter at once and screen in
        // their callbacks.
        screen = new ShufflingScreen(this);
        presenter = new ShufflingPresenter();

        // When both ids are nonzero only the tag chain runs.
        if (tagId != 0) {
            loadByTagId();
        } else {
            loadByPeopleId();
        }

        Analytics.trackShufflingGuide(from);
    }

    private void loadByTagId() {
        // Tag sections are built from the loaded Album, so they are requested inside onNext rather
        // than alongside the title.
        presenter.loadTag(tagId).subscribe(new ValueSubscriber<Album>() {
            @Override
            public void onNext(Album album) {
                screen.showTagTitle(album);
                loadTagSections(album);
            }
        });
    }

    private void loadByPeopleId() {
        presenter.loadPeople(peopleId).subscribe(new ValueSubscriber<Person>() {
            @Override
            public void onNext(Person peopleAlbum) {
                screen.showPeopleTitle(peopleAlbum);
                // People sections are keyed by peopleId rather than by the loaded Person, yet they
                // still start only after the title has arrived.
                loadPeopleSections();
            }
        });
    }

    private void loadPeopleSections() {
        presenter.loadPeopleSections(peopleId).subscribe(new ValueSubscriber<List<MosaicSection>>() {
            @Override
            public void onNext(List<MosaicSection> mosaicSections) {
                screen.showMosaicSections(mosaicSections);
            }
        });
    }

    private void loadTagSections(Album album) {
        presenter.loadTagSections(album).subscribe(new ValueSubscriber<List<MosaicSection>>() {
            @Override
            public void onNext(List<MosaicSection> mosaicSections) {
                screen.showMosaicSections(mosaicSections);
            }
        });
    }

}
