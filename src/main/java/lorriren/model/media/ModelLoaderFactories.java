/*
 * Exposes the package-private thumbnail and preview loader factories through public static
 * methods, each returning a new factory per call; the class cannot be instantiated.
 */
package lorriren.model.media;

import com.bumptech.glide.load.model.ModelLoaderFactory;

import lorriren.model.data.Media;

import java.io.InputStream;

public final class ModelLoaderFactories {

    public static ModelLoaderFactory<Media, InputStream> provideMediaThumbLoaderFactory() {
        return new MediaThumbLoaderFactory();
    }

    public static ModelLoaderFactory<MediaModels.MediaPreview, InputStream>
    provideMediaPreviewLoaderFactory() {
        return new MediaPreviewLoaderFactory();
    }

    private ModelLoaderFactories() {
        // No instance.
    }
}
