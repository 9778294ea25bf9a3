package lorriren.ui.feature.main.photos;

import lorriren.preview.cview.TransitionCallback;
import lorriren.ui.feature.preview.ActivityResultHost;

/** A screen of photos that a preview opens from and returns to: the preview asks it for its current grid's callback. */
public interface PhotosHost extends ActivityResultHost {
    TransitionCallback getCurrentPreview();
}
