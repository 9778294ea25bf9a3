/*
 * Gets MusicalStoryService from ServiceLocator2 and asks it to play a sample story from a plain
 * activity. The test checks that the started intent targets SampleStoryPlayActivity and carries
 * the url under "play_url". It then builds that player from the same intent and checks that it
 * stays open and that its web view's last load is the startPlayMusic javascript call.
 */
package lorriren.music.module_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.ServiceLocator2;
import lorriren.music.feature.SampleStoryPlayActivity;
import lorriren.presentation.module.service.MusicalStoryService;

/** The musical story module's service, found through the router, plays a sample story. */
@RunWith(RobolectricTestRunner.class)
public class MusicalStoryServiceImplTest {

    @Test
    public void aSampleStoryOpensItsPlayerOnTheStorysPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The title "Summer" is passed along, but only the url is asserted.
        ServiceLocator2.get(MusicalStoryService.class).gotoPlaySampleStory(from, "Summer", "https://stories.example/sample/4");

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SampleStoryPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://stories.example/sample/4", started.getStringExtra("play_url"));
        SampleStoryPlayActivity player = Robolectric.buildActivity(SampleStoryPlayActivity.class, started).setup().get();
        assertFalse(player.isFinishing());
        // The javascript call is the web view's last load, not the sample's url.
        assertEquals("javascript:startPlayMusic()", shadowOf(player.webView).getLastLoadedUrl());
    }
}
