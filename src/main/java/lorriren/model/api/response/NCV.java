package lorriren.model.api.response;

import lorriren.model.data.CV;

/**
 * Recognition result of an uploaded thumbnail.
 */
public class NCV {
    public long id;
    public long[] tags;

    public CV toCV() {
        CV cv = new CV();
        cv.id = id;
        cv.tags = tags;
        return cv;
    }
}
