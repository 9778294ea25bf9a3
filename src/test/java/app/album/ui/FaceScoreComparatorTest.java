/*
 * Sorts three faces with FaceScoreComparator and checks the order by id. Quality 0.9 (face 3)
 * comes before 0.2 (face 1), and face 2, which has no FaceQuality at all, comes last.
 */
package app.album.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.pelnelia.FaceInfo;
import app.pelnelia.FaceQuality;

public class FaceScoreComparatorTest {

    /**
     * A null quality leaves faceQuality unset, which is the unscored case the test puts last.
     */
    private static FaceInfo face(long id, Float quality) {
        FaceInfo face = new FaceInfo();
        face.faceId = id;
        if (quality != null) {
            face.faceQuality = new FaceQuality();
            face.faceQuality.quality = quality;
        }
        return face;
    }

    @Test
    public void bestFacesComeFirstAndUnscoredOnesLast() {
        List<FaceInfo> faces = new ArrayList<>(Arrays.asList(face(1, 0.2f), face(2, null), face(3, 0.9f)));
        faces.sort(new FaceScoreComparator());
        assertEquals(3, faces.get(0).faceId);
        assertEquals(1, faces.get(1).faceId);
        assertEquals(2, faces.get(2).faceId);
    }
}
