/*
 * Glide loader for preview models. Each request resolves the model's item to its library row, keys
 * it with MediaPreviewKey and fetches it with MediaPreviewFetcher at the target size.
 */
package lorriren.model.media;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;

import lorriren.App;

import java.io.InputStream;

public class MediaPreviewLoader implements ModelLoader<MediaModels.MediaPreview, InputStream> {

    @Override @Nullable
    public LoadData<InputStream> buildLoadData(MediaModels.MediaPreview model, int width, int height,
            Options options) {
        // Rewraps the resolved row so that the key and the fetcher see library media rather than a
        // list item.
        MediaModels.MediaPreview row = new MediaModels.MediaPreview(MediaUtils.toLibraryMedia(model.item));
        return new LoadData<>(new MediaPreviewKey(row.item), getResourceFetcher(row, width, height));
    }

    @Override
    public boolean handles(MediaModels.MediaPreview model) {
        // Accepts every preview model.
        return true;
    }

    @SuppressWarnings("WeakerAccess")
    public DataFetcher<InputStream> getResourceFetcher(MediaModels.MediaPreview model, int width, int height) {
        return new MediaPreviewFetcher(App.getInstance(), model.item, width, height);
    }
}
