/*
 * Writes a SchemaExtra to a Parcel and reads it back through CREATOR. The test checks that each
 * value can be read under both of its field names: the source id also as channel, the tag also as
 * category, the params as label and the target type as position.
 */
package lorriren;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchemaExtraTest {

    @Test
    public void survivesTheParcelUnderEveryNameTheScreensRead() {
        SchemaExtra sent = new SchemaExtra("push", "card7", "open").withParams("p=1").withTargetType(3).withTargetId(99L);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds before reading; otherwise createFromParcel would start at the end of the written
        // data.
        parcel.setDataPosition(0);
        SchemaExtra read = SchemaExtra.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("push", read.source);
        assertEquals("card7", read.sourceId);
        assertEquals("card7", read.channel);
        assertEquals("open", read.tag);
        assertEquals("open", read.category);
        assertEquals("p=1", read.label);
        assertEquals(3, read.position);
        assertEquals(99L, read.targetId);
    }
}
