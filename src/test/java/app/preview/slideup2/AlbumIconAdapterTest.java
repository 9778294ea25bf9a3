/*
 * Checks how AlbumIconAdapter shows album names on a bound holder. "Summer Trip" has 11 characters
 * and is shown as its first eight, "Summer T", followed by "...". "Pets" fits and is shown
 * unchanged. The space wrapper supplies the activity, which the adapter uses when inflating its
 * item views.
 */
package app.preview.slideup2;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import app.space.SpaceContext;
import app.space.ui2.SpaceContextWrapperApi;

@RunWith(RobolectricTestRunner.class)
public class AlbumIconAdapterTest {

    @Test
    public void namesOverEightCharactersAreCut() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SpaceContextWrapperApi space = new SpaceContextWrapperApi() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public SpaceContext getSpaceContext() {
                return new SpaceContext(1L, 1L, SpaceContext.SpaceType.MY);
            }
        };
        AlbumIconAdapter adapter = new AlbumIconAdapter(space, null, false);
        // getAlbums returns the list the adapter binds from, so adding to it gives positions 0 and
        // 1.
        adapter.getAlbums().add(new AlbumIconAdapter.AlbumIcon(1L, null, "Summer Trip"));
        adapter.getAlbums().add(new AlbumIconAdapter.AlbumIcon(2L, null, "Pets"));
        FrameLayout parent = new FrameLayout(activity);

        // One holder is created for view type 0 and reused for both binds.
        AlbumIconAdapter.AlbumIconViewHolder holder =
                (AlbumIconAdapter.AlbumIconViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Summer T...", holder.getName().getText().toString());
        // Rebinding the same holder replaces the text, so the short name must not keep the first
        // name's cut text.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Pets", holder.getName().getText().toString());
    }
}
