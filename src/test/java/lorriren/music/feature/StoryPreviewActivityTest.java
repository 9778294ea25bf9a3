package lorriren.music.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import lorriren.activity.StoryAddActivity;
import lorriren.model.data.Resource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StoryPreviewActivityTest {
    private static final String PREVIEW = "http://gallery.example/stories/preview?";
    private ActivityController<Activity> starter;
    private ActivityController<StoryPreviewActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        starter.destroy();
        StoriesRepository.fromIntent(null, StoryPreviewActivity.class).release();
    }

    @Test
    public void theStoryIsPreviewedAndItsPhotosReordered() {
        StoriesRepository repository = StoriesRepository.fromIntent(null, StoryPreviewActivity.class);
        repository.resources = new ArrayList<>(List.of(Resource.ofMedia(7), Resource.ofMedia(9)));
        repository.setThemeId("film");
        starter = Robolectric.buildActivity(Activity.class).setup();
        StoryPreviewActivity.startCreate(starter.get());
        controller = Robolectric.buildActivity(StoryPreviewActivity.class, shadowOf(starter.get()).getNextStartedActivity()).create();
        StoryPreviewActivity preview = controller.get();
        assertEquals(PREVIEW + "resource_id=mid_7&resource_id=mid_9&theme_id=film",
                shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl());
        controller.start().resume().visible();

        // more: the create mode's sheet; adjust order opens the media list, whose new order replaces the photos
        preview.findViewById(R.id.more).performClick();
        AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, sheet.getListView().getAdapter().getCount());
        shadowOf(sheet).clickOnItem(0);
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(StoryAddActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("resources", new Parcelable[] {Resource.ofMedia(9), Resource.ofMedia(7)}));
        assertEquals(PREVIEW + "resource_id=mid_9&resource_id=mid_7&theme_id=film",
                shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
