/*
 * Factory that Glide calls to create MediaPreviewLoader instances for preview models.
 */
package lorriren.model.media;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

class MediaPreviewLoaderFactory implements ModelLoaderFactory<MediaModels.MediaPreview, InputStream> {

    @Override
    public ModelLoader<MediaModels.MediaPreview, InputStream> build(MultiModelLoaderFactory factories) {
        // The loader has no fields, so a fresh one for each call needs no sharing.
        return new MediaPreviewLoader();
    }

    @Override
    public void teardown() {
        // Do nothing.
    }
}
