package lorriren.model.data;

import java.util.Arrays;

/**
 * The recognition result of a local media: its id on the server and the category tags found.
 * Ids of 0 or less are states of the local record (-1 failed, -2 recognizing, -3 video).
 */
public class CV {
    public long id;
    public long[] tags;

    public static boolean isIdValid(long id) {
        return id > 0;
    }

    @Override
    public String toString() {
        return "CV{id=" + id + ", tags=" + Arrays.toString(tags) + "}";
    }
}
