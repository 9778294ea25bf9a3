/*
 * Glide loader for media thumbnails. It resolves list items to library rows, keys them with
 * MediaThumbKey and fetches them with MediaThumbFetcher. getKey lets other code build the same key
 * without loading.
 */
package lorriren.model.media;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;

import lorriren.App;
import lorriren.model.data.Media;

import java.io.InputStream;

public class MediaThumbLoader implements ModelLoader<Media, InputStream> {

    private static final String TAG = "MediaThumbLoader";

    public static Key getKey(Media media) {
        return new MediaThumbKey(MediaUtils.toLibraryMedia(media));
    }

    @SuppressWarnings("WeakerAccess")
    public DataFetcher<InputStream> getResourceFetcher(Media model, int width, int height) {
        return new MediaThumbFetcher(App.getInstance(), model, width, height);
    }

    @Override @Nullable
    public LoadData<InputStream> buildLoadData(Media model, int width, int height, Options options) {
        // A list item whose library row is not found resolves to null; no load data is then
        // returned, so this loader offers Glide nothing for it.
        model = MediaUtils.toLibraryMedia(model);
        if (model == null) {
            return null;
        }
        return new LoadData<>(new MediaThumbKey(model), getResourceFetcher(model, width, height));
    }

    @Override
    public boolean handles(Media model) {
        return true;
    }
}
