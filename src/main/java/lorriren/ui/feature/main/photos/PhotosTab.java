package lorriren.ui.feature.main.photos;

import lorriren.preview.cview.RectProvider;

/**
 * A screen whose photos a preview opens from: it tells the preview where each item sits, so the
 * preview flies back to it and scrolls it into view.
 */
public interface PhotosTab {
    RectProvider getRectProvider();
}
