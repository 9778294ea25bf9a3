package lorriren.ui.event;

import java.util.List;

import lorriren.model.data.Media;

/**
 * A change to media that the lists showing them hear on EventBus2: the kind of change (type) and
 * the media it touched.
 */
public final class MediaEvent {
    public int type;
    public List<Media> medias;
}
