/*
 * Factory that Glide calls to create MediaThumbLoader instances for Media models.
 */
package lorriren.model.media;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import lorriren.model.data.Media;

import java.io.InputStream;

class MediaThumbLoaderFactory implements ModelLoaderFactory<Media, InputStream> {

    @Override
    public ModelLoader<Media, InputStream> build(MultiModelLoaderFactory factories) {
        // The loader has no instance fields, so a fresh one for each call is enough and teardown
        // has nothing to release.
        return new MediaThumbLoader();
    }

    @Override
    public void teardown() {
        // Do nothing.
    }
}
